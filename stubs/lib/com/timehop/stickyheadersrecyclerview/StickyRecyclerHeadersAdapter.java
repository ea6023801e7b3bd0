// Stand-in for com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter of the sticky
// headers library: the served build is on the old support RecyclerView, the app's adapters are
// AndroidX. An adapter that groups its rows under headers.
package com.timehop.stickyheadersrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {

    /** The header of the row at this position; rows next to each other with one id share one header. */
    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
