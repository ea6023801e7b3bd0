/*
 * Shows a new-messages divider, falling back to a localized default label when the divider carries
 * no text.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.viewHolder

import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.getContext
import ru.jaltatec.teacherjournal.databinding.ItemChatTextNewMessagesDividerBinding
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.data.ChatNewMessageDivider

class ChatNewMessageDividerViewHolder(val viewBinding: ItemChatTextNewMessagesDividerBinding) :
    ChatItemViewHolder<ChatNewMessageDivider>(viewBinding.root) {
    override fun bindTo(chatItem: ChatNewMessageDivider) {
        // Only an empty text picks the new_messages resource; a text of exactly "null" is stripped
        // afterwards and so shows as an empty label, not the fallback.
        viewBinding.text.text = if (chatItem.text.isEmpty()) {
            viewBinding.getContext().getString(R.string.new_messages)
        } else {
            chatItem.text.replace("null","")
        }
    }
}
