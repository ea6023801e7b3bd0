package ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.data

/** The row above a day's messages; text is the day's label ("Today", "5 March"). */
data class ChatDayDivider(val text: String) : ChatHistoryItem {
    override val itemId: Long get() = text.hashCode().toLong()
}
