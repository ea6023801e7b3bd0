package ru.jaltatec.teacherjournal.ui.communicatioin.chat.view.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ChatInfoItemViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * An empty diff means a full bind; otherwise it lists change payloads.
     */
    abstract fun bindTo(chatInfoItem: T, diff: List<Any> = emptyList())
}
