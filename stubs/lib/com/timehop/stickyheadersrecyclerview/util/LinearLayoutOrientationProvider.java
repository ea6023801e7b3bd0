// Stand-in for com.timehop.stickyheadersrecyclerview.util.LinearLayoutOrientationProvider of the
// sticky headers library (served build is on the old support RecyclerView): reads the orientation
// of a list laid out by a LinearLayoutManager (or a GridLayoutManager, which extends it).
package com.timehop.stickyheadersrecyclerview.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutOrientationProvider implements OrientationProvider {

    @Override
    public int getOrientation(RecyclerView recyclerView) {
        return linearLayoutManager(recyclerView).getOrientation();
    }

    @Override
    public boolean isReverseLayout(RecyclerView recyclerView) {
        return linearLayoutManager(recyclerView).getReverseLayout();
    }

    private static LinearLayoutManager linearLayoutManager(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return (LinearLayoutManager) layoutManager;
        }
        throw new IllegalStateException("Sticky headers need a LinearLayoutManager, the list has " + layoutManager);
    }
}
