package ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.data.ChatHistoryItem

/** Rows of the message list are the same when kind and id match, unchanged when equal. */
class ChatItemDiffCallback : DiffUtil.ItemCallback<ChatHistoryItem>() {

    override fun areItemsTheSame(oldItem: ChatHistoryItem, newItem: ChatHistoryItem): Boolean =
        oldItem.javaClass == newItem.javaClass && oldItem.itemId == newItem.itemId

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: ChatHistoryItem, newItem: ChatHistoryItem): Boolean = oldItem == newItem
}
