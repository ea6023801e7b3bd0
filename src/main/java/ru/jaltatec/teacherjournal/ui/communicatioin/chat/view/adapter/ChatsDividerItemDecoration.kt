/*
 * Draws a divider under every row of the chats list except the adapter's last item. getItemOffsets
 * reserves the drawable's height below those rows, and onDraw paints the drawable into that gap.
 * Both look the drawable up again on each call and do nothing if it is not found.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chat.view.adapter

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.jaltatec.teacherjournal.core.app.toPx

/** Draws the drawable drawableId below every row of the chats list but the last, from past the avatar. */
class ChatsDividerItemDecoration(private val drawableId: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val divider = ContextCompat.getDrawable(parent.context, drawableId) ?: return
        // position < itemCount - 1 skips only the last adapter item. With 5 items, positions 0 to
        // 3 get the gap.
        if (parent.getChildAdapterPosition(view) < state.itemCount - 1) outRect.bottom = divider.intrinsicHeight
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = ContextCompat.getDrawable(parent.context, drawableId) ?: return
        // The line starts 72 dp in from the left padding and ends at the right padding.
        val left = parent.paddingLeft + 72.toPx()
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) >= state.itemCount - 1) continue
            // Adding bottomMargin puts the line below the child's margin, inside the gap reserved
            // in getItemOffsets.
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            divider.setBounds(left, top, right, top + divider.intrinsicHeight)
            divider.draw(canvas)
        }
    }
}
