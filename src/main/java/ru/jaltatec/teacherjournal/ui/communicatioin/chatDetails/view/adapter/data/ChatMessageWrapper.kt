package ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.data

import ru.jaltatec.chat.data.ChatMessageWithAuthor
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.data.MessengerAttachment

data class ChatMessageWrapper(
    val data: ChatMessageWithAuthor,
    val groupPosition: Int? = null,
    val attachments: List<MessengerAttachment> = emptyList(),
    val linkLessText: String
) : ChatHistoryItem {
    override val itemId: Long get() {
        // The id depends only on the message id, so a change of group position keeps the same id.
        return data.message.id.hashCode().toLong()
    }

    // A differing group position only matters when this item opens a group
    override fun equals(other: Any?): Boolean {
        if (other !is ChatMessageWrapper) {
            return false
        }
        // With equal data, a position of exactly 0 on either side requires the other to be 0
        // too. Null or any other value matches.
        return other.data == data && (groupPosition == 0) == (other.groupPosition == 0)

    }

    override fun hashCode(): Int {
        var result = data.hashCode()
        result = 31 * result + (if (groupPosition == 0) 1 else 0)
        return result
    }

}
