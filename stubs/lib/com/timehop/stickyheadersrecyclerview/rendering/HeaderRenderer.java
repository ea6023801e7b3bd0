// Stand-in for com.timehop.stickyheadersrecyclerview.rendering.HeaderRenderer of the sticky headers
// library (served build is on the old support RecyclerView): draws a header view at given bounds
// over the list, kept inside the list's padding when the list clips to it.
package com.timehop.stickyheadersrecyclerview.rendering;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.util.OrientationProvider;

public class HeaderRenderer {

    private final OrientationProvider orientationProvider;

    public HeaderRenderer(OrientationProvider orientationProvider) {
        this.orientationProvider = orientationProvider;
    }

    public void drawHeader(RecyclerView recyclerView, Canvas canvas, View header, Rect offset) {
        canvas.save();
        if (recyclerView.getClipToPadding()) {
            // A header pinned at the start of the list stays out of the list's start padding.
            if (orientationProvider.getOrientation(recyclerView) == RecyclerView.VERTICAL) {
                canvas.clipRect(0, recyclerView.getPaddingTop(), recyclerView.getWidth(), recyclerView.getHeight());
            } else {
                canvas.clipRect(recyclerView.getPaddingLeft(), 0, recyclerView.getWidth(), recyclerView.getHeight());
            }
        }
        canvas.translate(offset.left, offset.top);
        header.draw(canvas);
        canvas.restore();
    }
}
