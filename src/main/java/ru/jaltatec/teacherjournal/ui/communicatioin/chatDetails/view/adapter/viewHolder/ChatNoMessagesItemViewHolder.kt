package ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.viewHolder

import ru.jaltatec.app.ui.main.sections.communication.chatDetails.view.adapter.data.ChatNoMessagesItem
import ru.jaltatec.teacherjournal.databinding.ItemChatNoMessagesBinding

/** The "no messages yet" row; its text is in the layout. */
class ChatNoMessagesItemViewHolder(val viewBinding: ItemChatNoMessagesBinding) :
    ChatItemViewHolder<ChatNoMessagesItem>(viewBinding.root) {
    override fun bindTo(chatItem: ChatNoMessagesItem) = Unit
}
