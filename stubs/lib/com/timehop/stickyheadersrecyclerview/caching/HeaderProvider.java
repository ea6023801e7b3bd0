// Stand-in for com.timehop.stickyheadersrecyclerview.caching.HeaderProvider of the sticky headers
// library (served build is on the old support RecyclerView): hands out the header view of a row.
package com.timehop.stickyheadersrecyclerview.caching;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface HeaderProvider {

    /** The measured and laid-out header view of the row at this position. */
    View getHeader(RecyclerView parent, int position);

    /** Forgets every header view, so the next request builds them again from the adapter. */
    void invalidate();
}
