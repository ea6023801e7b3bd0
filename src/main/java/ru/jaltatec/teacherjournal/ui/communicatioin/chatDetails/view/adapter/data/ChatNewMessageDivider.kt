package ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.data

/** The row above the first unread message. */
data class ChatNewMessageDivider(val text: String) : ChatHistoryItem {
    override val itemId: Long get() = javaClass.hashCode().toLong()
}
