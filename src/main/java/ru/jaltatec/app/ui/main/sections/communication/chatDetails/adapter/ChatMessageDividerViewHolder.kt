/*
 * Fills a divider row of the message list with the divider's text.
 */
package ru.jaltatec.app.ui.main.sections.communication.chatDetails.adapter

import android.view.View
import android.widget.TextView

import ru.jaltatec.chat.data.ChatItem
import ru.jaltatec.chat.data.ChatMessageDivider
import ru.jaltatec.teacherjournal.R

class ChatMessageDividerViewHolder(
    val view: View
) : ChatItem.ViewHolder<ChatMessageDivider>(view) {

    override fun bindTo(chatItem: ChatMessageDivider) {
        // Every literal "null" substring is removed, so "Today null" shows as "Today ".
        view.findViewById<TextView>(R.id.text).text =
            chatItem.text.replace("null", "")
    }
}
