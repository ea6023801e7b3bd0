package ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.viewHolder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.jaltatec.chat.data.ChatMessageWithAuthor
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.data.ChatHistoryItem

/** A row of the message list; T is the kind of history item it shows. */
abstract class ChatItemViewHolder<out T : ChatHistoryItem>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bindTo(chatItem: @UnsafeVariance T)

    /** Where taps on the row go; rows that take no taps have none. */
    open val clickListener: ClickListener? = null

    interface ClickListener {
        fun itemClick(item: ChatHistoryItem, view: View, pos: Int? = null)
        fun itemLongClick(chatItem: ChatMessageWithAuthor, view: View): Boolean
        fun unStashMessageClick(chatMessage: ChatMessageWithAuthor)
        fun onAttachmentClick()
    }
}
