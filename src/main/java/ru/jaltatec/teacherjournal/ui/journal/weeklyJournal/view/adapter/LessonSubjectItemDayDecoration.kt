/*
 * Draws a vertical divider over the weekly lesson list wherever a lesson row starts a new date. It
 * does this by comparing the lessonDate of each row's holder with the one before it. The drawable
 * is loaded on each draw pass, and its width comes from the drawable's intrinsic size.
 */
package ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.view.adapter

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.jaltatec.teacherjournal.R

class LessonSubjectItemDayDecoration(
    private val dividerRes: Int = R.drawable.day_vertical_divider
) : RecyclerView.ItemDecoration() {

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        if (parent.adapter == null) {
            return
        }
        // The range includes childCount, and at i = 0 the previous index is -1; getChildAt returns
        // null for out-of-range indices, so those steps find no holder and draw nothing.
        for (i in 0..parent.childCount) {
            val currentChild = parent.getChildAt(i)
            val previousChild = parent.getChildAt(i - 1)
            val currentViewHolder = currentChild?.let { parent.findContainingViewHolder(it) }
            val previousViewHolder = previousChild?.let { parent.findContainingViewHolder(it) }
            // A divider is drawn only when both neighbours are lesson rows with different dates.
            // Two rows both dated null compare equal and get no divider.
            if (currentViewHolder is LessonSubjectWorksViewHolder
                && previousViewHolder is LessonSubjectWorksViewHolder
                && currentViewHolder.lessonDate != previousViewHolder.lessonDate
            ) {
                drawDivider(c, parent, currentChild!!)
            }
        }
    }

    private fun drawDivider(canvas: Canvas, recyclerView: RecyclerView, child: View) {
        val divider = ContextCompat.getDrawable(recyclerView.context, dividerRes)
        divider?.apply {
            val left = child.left
            // The divider is pinned to the child's left edge and spans its full height. For
            // example, with child.left = 120 and an intrinsic width of 2, it covers x 120 to 122.
            val right = child.left + divider.intrinsicWidth
            val top = child.top
            val bottom = child.bottom

            bounds = Rect(left, top, right, bottom)
            draw(canvas)
        }
    }
}
