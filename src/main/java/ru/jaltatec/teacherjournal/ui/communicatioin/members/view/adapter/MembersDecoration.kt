/*
 * Draws a divider under each visible child of the list from a drawable resource. The divider is
 * drawn over the children, so it stays on top of row content.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.members.view.adapter

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.jaltatec.teacherjournal.core.app.toPx

class MembersDecoration(
    @DrawableRes
    val dividerRes: Int,
    private val leftPadding: Int = 78.toPx(),
    private val rightPadding: Int = 0.toPx()
) : RecyclerView.ItemDecoration() {

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        for (i in 0 until parent.childCount) {
            val child: View = parent.getChildAt(i)
            drawDivider(canvas, parent, child)
        }
    }

    private fun drawDivider(c: Canvas, recyclerView: RecyclerView, view: View) {
        // Nothing is drawn if the resource resolves to null.
        val divider = ContextCompat.getDrawable(recyclerView.context, dividerRes) ?: return
        val params = view.layoutParams as RecyclerView.LayoutParams
        // Bounds run from leftPadding to the width minus rightPadding, and from the child's bottom
        // plus its bottom margin down by the drawable's height. For example, a bottom of 200, no
        // margin, a 2 px drawable, width 1080 and rightPadding 0 give leftPadding, 200, 1080, 202.
        val rightInset = recyclerView.width - rightPadding
        val top = view.bottom + params.bottomMargin
        val bottom = top + divider.intrinsicHeight
        divider.bounds = Rect(leftPadding, top, rightInset, bottom)
        divider.draw(c)
    }
}
