/*
 * Shared contract for chat history entries: each exposes a Long itemId, and Type enumerates the
 * row kinds.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.data

interface ChatHistoryItem {
    enum class Type {
        IncomingMessage,
        OutgoingMessage,
        IncomingImages,
        OutgoingImages,
        DayDivider,
        SystemMessage,
        NewMessagesDivider,
        NoMessagesItem,
        Author
    }

    val itemId: Long
}
