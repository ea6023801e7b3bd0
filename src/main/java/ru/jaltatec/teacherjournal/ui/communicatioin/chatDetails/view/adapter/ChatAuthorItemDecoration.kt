package ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.jaltatec.teacherjournal.core.app.toPx
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.viewHolder.ChatAuthorViewHolder

/** Lines an author's name up with the bubbles of the group chat messages below it (past the avatar). */
class ChatAuthorItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildViewHolder(view) is ChatAuthorViewHolder) {
            outRect.set(64.toPx(), 8.toPx(), 12.toPx(), 2.toPx())
        }
    }
}
