/*
 * Binds a chat-list section header, showing localized titles for the personal and group sections.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chat.view.adapter

import android.view.View
import android.widget.TextView

import ru.jaltatec.chat.data.ChatInfo
import ru.jaltatec.chat.ui.chats.GroupHeader
import ru.jaltatec.chat.ui.chats.adapter.ChatInfoItemViewHolder
import ru.jaltatec.teacherjournal.R

class GroupHeaderViewHolder(val view: View) : ChatInfoItemViewHolder<GroupHeader>(view) {
    override fun bindTo(chatInfoItem: GroupHeader, diff: List<Any>) {
        bindTo(chatInfoItem)
    }

    fun bindTo(chatInfoItem: GroupHeader) {
        // Header text equal to a ChatInfo.Type name, for example "Group", is replaced by its
        // string resource. Any other text is shown verbatim.
        view.findViewById<TextView>(R.id.title).text = when (chatInfoItem.text) {
            ChatInfo.Type.Personal.name -> view.context.getString(R.string.dialogs)
            ChatInfo.Type.Group.name -> view.context.getString(R.string.groups)
            else -> {
                chatInfoItem.text
            }
        }
    }
}
