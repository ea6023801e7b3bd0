/*
 * Sets the spacing around chat bubbles in a RecyclerView according to each row's view holder type.
 * Outgoing rows get a wide left inset and incoming rows a wide right inset, which pushes them to
 * opposite sides of the list. Each of these rows also gets an 8 bottom gap, and all values are
 * converted with toPx.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.jaltatec.teacherjournal.core.app.toPx
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.viewHolder.IncomingImagesViewHolder
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.viewHolder.IncomingMessageViewHolder
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.viewHolder.OutgoingImagesViewHolder
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.viewHolder.OutgoingMessageViewHolder

class BubbleDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val viewHolder = parent.getChildViewHolder(view)

        // There is no else branch, so any other holder type keeps outRect exactly as it was passed
        // in.
        when (viewHolder) {
            is OutgoingMessageViewHolder -> {
                // Outgoing text uses left 68, top 0, right 12 and bottom 8 before toPx. Outgoing
                // images differ only in their right inset of 18.
                outRect.set(
                    68.toPx(),
                    0,
                    12.toPx(),
                    8.toPx()
                )
            }

            is OutgoingImagesViewHolder -> {
                outRect.set(
                    68.toPx(),
                    0,
                    18.toPx(),
                    8.toPx()
                )
            }

            is IncomingMessageViewHolder -> {
                // Incoming text and incoming images share identical offsets: 12 on the left and 88
                // on the right.
                outRect.set(
                    12.toPx(),
                    0,
                    88.toPx(),
                    8.toPx()
                )
            }
            is IncomingImagesViewHolder -> {
                outRect.set(
                    12.toPx(),
                    0,
                    88.toPx(),
                    8.toPx()
                )
            }
        }
    }
}
