package ru.jaltatec.app.ui.main.sections.communication.chatDetails.view.adapter.data

import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.data.ChatHistoryItem

/** The placeholder row of a chat without messages. */
class ChatNoMessagesItem : ChatHistoryItem {
    override val itemId: Long get() = 0

    override fun equals(other: Any?): Boolean = other is ChatNoMessagesItem

    override fun hashCode(): Int = javaClass.hashCode()
}
