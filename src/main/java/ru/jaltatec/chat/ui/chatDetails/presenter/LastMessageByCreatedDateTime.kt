/*
 * Selector that gives a chat message's creation time as a comparable key, with a missing time
 * counted as 0.
 */
package ru.jaltatec.chat.ui.chatDetails.presenter

import ru.jaltatec.chat.db.entity.ChatMessage

internal object LastMessageByCreatedDateTime : (ChatMessage) -> Comparable<*> {
    override fun invoke(it: ChatMessage) = it.createdDateTime ?: 0
}
