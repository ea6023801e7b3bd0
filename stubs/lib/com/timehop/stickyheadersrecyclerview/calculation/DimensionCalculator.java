// Stand-in for com.timehop.stickyheadersrecyclerview.calculation.DimensionCalculator of the sticky
// headers library (served build is on the old support RecyclerView): reads a view's margins.
package com.timehop.stickyheadersrecyclerview.calculation;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class DimensionCalculator {

    /** Puts the view's layout margins into margins (all 0 when its layout params have none). */
    public void initMargins(Rect margins, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
            margins.set(marginParams.leftMargin, marginParams.topMargin, marginParams.rightMargin,
                    marginParams.bottomMargin);
        } else {
            margins.set(0, 0, 0, 0);
        }
    }
}
