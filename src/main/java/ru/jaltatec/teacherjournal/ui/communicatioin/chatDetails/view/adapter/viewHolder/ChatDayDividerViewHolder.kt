/*
 * Shows a day divider's text in its row.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.viewHolder

import ru.jaltatec.teacherjournal.databinding.ItemChatTextDividerBinding
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.data.ChatDayDivider

class ChatDayDividerViewHolder(val viewBinding: ItemChatTextDividerBinding) :
    ChatItemViewHolder<ChatDayDivider>(viewBinding.root) {
    override fun bindTo(chatItem: ChatDayDivider) {
        // Every literal "null" substring is removed, so "Monday null" shows as "Monday ", and any
        // word containing it is altered too.
        viewBinding.text.text = chatItem.text.replace("null", "")
    }
}
