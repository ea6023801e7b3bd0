/*
 * Paints a vertical divider just to the right of every child of the RecyclerView after the
 * children are drawn, so each cell is visually separated from the next one.
 */
package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import ru.jaltatec.teacherjournal.R

class CellItemDecoration(
        private val dividerRes:Int = R.drawable.cells_vertical_divider
) : RecyclerView.ItemDecoration() {

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        if (parent.adapter != null) {
            for (view in parent.children) {
                drawDivider(canvas, parent, view)
            }
        }
    }

    private fun drawDivider(canvas: Canvas, recyclerView: RecyclerView, view: View) {
        val drawable = ContextCompat.getDrawable(recyclerView.context, dividerRes)
        if (drawable != null) {
            val params = view.layoutParams as RecyclerView.LayoutParams

            // The strip starts at the child's right edge and is as wide as the drawable's
            // intrinsic width. For example, a child ending at x=120 with a 2px drawable gets
            // bounds 120..122, spanning the child's full height.
            val left = view.right
            val right = left + drawable.intrinsicWidth
            val top = view.top
            val bottom = view.bottom
            drawable.bounds = Rect(left, top, right, bottom)
            drawable.draw(canvas)
        }
    }
}
