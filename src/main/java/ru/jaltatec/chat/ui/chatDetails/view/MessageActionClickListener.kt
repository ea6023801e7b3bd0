package ru.jaltatec.chat.ui.chatDetails.view

import ru.jaltatec.chat.data.ChatMessageWithAuthor

/** What the message action sheet reports: delete, stash (or unstash) or edit the message. */
interface MessageActionClickListener {
    fun onDeleteClick(chatMessage: ChatMessageWithAuthor)
    fun onStashClick(chatMessage: ChatMessageWithAuthor)
    fun onEditClick(chatMessage: ChatMessageWithAuthor)
}
