/*
 * Binds an author item to a row that shows the author's short name, plus a bracketed short
 * class-teacher label when the contact is flagged as class teacher.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.viewHolder

import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.getContext
import ru.jaltatec.teacherjournal.databinding.ItemChatAuthorBinding
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.data.ChatAuthorItem

class ChatAuthorViewHolder(val viewBinding: ItemChatAuthorBinding) :
    ChatItemViewHolder<ChatAuthorItem>(viewBinding.root) {
    override fun bindTo(chatItem: ChatAuthorItem) {
        val author = chatItem.author
        // A null author counts as not a class teacher, so the suffix stays empty.
        val terma = if (author?.isClassTeacher == true) " (${viewBinding.getContext().getString(R.string.class_teacher_short)})" else ""
        // A null author or short name renders as an empty name.
        viewBinding.authorName.text = "${author?.shortName.orEmpty()}$terma"
    }
}
