/*
 * Selector that gives a chat message's update time as a comparable key. Unlike the creation-time
 * selector, a missing time stays null.
 */
package ru.jaltatec.chat.ui.chatDetails.presenter

import ru.jaltatec.chat.db.entity.ChatMessage

internal object LastMessageByUpdatedDateTime : (ChatMessage) -> Comparable<*>? {
    override fun invoke(chatMessage: ChatMessage): Comparable<*>? {
        return chatMessage.updatedDateTime
    }
}
