/*
 * Renders a system message as a sentence saying a member joined or left, picking a gendered string
 * resource and filling in the author's name.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.viewHolder

import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.getContext
import ru.jaltatec.teacherjournal.databinding.ItemChatSystemMessageBinding
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.data.ChatMessageWrapper

class ChatSystemMessageViewHolder(val viewBinding: ItemChatSystemMessageBinding) :
    ChatItemViewHolder<ChatMessageWrapper>(viewBinding.root) {
    override fun bindTo(wrapper: ChatMessageWrapper) {
        val author = wrapper.data.author
        // A missing author or name becomes "***" in the sentence.
        val authorName = author?.name ?: "***"
        with(viewBinding.text) {
            // Only text exactly equal to "member" gives the joined phrasing; any other text, even
            // empty, gives the left phrasing.
            text = if (wrapper.data.message.text == "member") {
                // Any sex other than exactly "Male", null included, selects the female form.
                if (wrapper.data.author?.sex == "Male") {
                    viewBinding.getContext().getString(R.string.added_to_chat_male, authorName)
                } else {
                    viewBinding.getContext().getString(R.string.added_to_chat_female, authorName)
                }
            } else {
                if (wrapper.data.author?.sex == "Male") {
                    viewBinding.getContext().getString(R.string.s_leave_chat_male, authorName)
                } else {
                    viewBinding.getContext().getString(R.string.s_leave_chat_female, authorName)
                }
            }.replace("null", "")
        }
    }
}
