/*
 * Chat list item for a possibly null author; its id hashes the author's id, else 0.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.data

import ru.jaltatec.chat.db.entity.Contact

data class ChatAuthorItem(val author: Contact?) : ChatHistoryItem {
    override val itemId: Long get() {
        return author?.id?.hashCode()?.toLong() ?: 0
    }
}
