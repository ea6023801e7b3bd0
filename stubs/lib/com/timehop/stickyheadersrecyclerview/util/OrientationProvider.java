// Stand-in for com.timehop.stickyheadersrecyclerview.util.OrientationProvider of the sticky headers
// library (served build is on the old support RecyclerView): tells how a list is laid out.
package com.timehop.stickyheadersrecyclerview.util;

import androidx.recyclerview.widget.RecyclerView;

public interface OrientationProvider {

    /** RecyclerView.VERTICAL or RecyclerView.HORIZONTAL. */
    int getOrientation(RecyclerView recyclerView);

    boolean isReverseLayout(RecyclerView recyclerView);
}
