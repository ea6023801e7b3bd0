/*
 * Draws a day separator over a row of journal cells. After the children are laid out, each child
 * cell is compared with the child just before it. When their lesson dates differ, the divider
 * drawable is painted along the left edge of the later cell. Only pairs where both children are
 * held by CellViewHolder are compared.
 */
package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.jaltatec.teacherjournal.R

class CellItemDayDecoration(
        private val dividerRes:Int = R.drawable.day_vertical_divider
) : RecyclerView.ItemDecoration() {

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        if (parent.adapter != null) {
            // The range runs to childCount inclusive, and the first pass looks up index -1.
            // getChildAt returns null for both of these, so those passes draw nothing.
            for (nextInt in 0..parent.childCount) {
                val view = parent.getChildAt(nextInt)
                val previewView = parent.getChildAt(nextInt - 1)
                val lessonHolder = view?.let { parent.findContainingViewHolder(it) }
                val prevHolder = previewView?.let { parent.findContainingViewHolder(previewView) }
                if (lessonHolder is CellViewHolder && prevHolder is CellViewHolder) {
                    // Two null lesson dates count as equal, so a pair of cells without dates gets
                    // no divider.
                    val striped = lessonHolder.lessonDate != prevHolder.lessonDate
                    if (striped) {
                        drawDivider(c, parent, view!!)
                    }
                }
            }
        }
    }

    private fun drawDivider(canvas: Canvas, recyclerView: RecyclerView, view: View) {
        // The drawable is fetched again on every draw call, and a null result skips drawing for
        // that cell.
        val drawable = ContextCompat.getDrawable(recyclerView.context, dividerRes)
        if (drawable != null) {
            val params = view.layoutParams as RecyclerView.LayoutParams

            val left = view.left
            val right = left + drawable.intrinsicWidth
            val top = view.top
            val bottom = view.bottom
            drawable.bounds = Rect(left, top, right, bottom)
            drawable.draw(canvas)
        }
    }
}
