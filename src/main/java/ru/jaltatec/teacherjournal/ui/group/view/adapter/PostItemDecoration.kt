/*
 * Spaces out and separates post rows in a RecyclerView. getItemOffsets gives rows whose view type
 * is POST fixed offsets on all four sides. onDrawOver then draws a divider drawable beneath each
 * such row, after the children have been drawn. Other row types get no offsets or divider from
 * this class.
 */
package ru.jaltatec.teacherjournal.ui.group.view.adapter

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.toPx
import ru.jaltatec.teacherjournal.core.view.BaseItem
import ru.jaltatec.teacherjournal.core.view.BaseItemDecoration

open class PostItemDecoration(
    @DrawableRes
    private val dividerRes: Int = R.drawable.feed_item_divider,
    private val leftPadding: Int = 0.toPx(),
    private val rightPadding: Int = 0.toPx(),
    private val topPadding: Int = 0.toPx(),
    private val bottomPadding: Int = 0.toPx()
) : BaseItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        val itemViewType = getItemViewType(parent, view)

        if (itemViewType == BaseItem.ViewType.POST.ordinal) {
            with(outRect) {
                left = leftPadding
                right = rightPadding
                top = topPadding
                bottom = bottomPadding
            }
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)

        if (parent.adapter == null) return

        parent.children.forEach { view ->
            val itemViewType = getItemViewType(parent, view)

            if (itemViewType == BaseItem.ViewType.POST.ordinal) {
                drawDivider(canvas, parent, view)
            }
        }
    }

    private fun drawDivider(canvas: Canvas, recyclerView: RecyclerView, view: View) {
        // The drawable is loaded again for every post row on each draw pass, and a row gets no
        // divider when it comes back null.
        val divider = ContextCompat.getDrawable(recyclerView.context, dividerRes)
        if (divider != null) {
            val layoutParams = view.layoutParams as RecyclerView.LayoutParams

            val left = recyclerView.paddingLeft
            val right = recyclerView.width - recyclerView.paddingRight
            // The divider starts below the row's bottom margin plus bottomPadding and spans the
            // RecyclerView width minus its side padding. A row ending at 300 with margin 8,
            // bottomPadding 0 and a 2 px tall drawable gets a divider from 308 to 310.
            val top = view.bottom + layoutParams.bottomMargin + bottomPadding
            val bottom = top + divider.intrinsicHeight
            divider.bounds = Rect(left, top, right, bottom)
            divider.draw(canvas)
        }
    }
}
