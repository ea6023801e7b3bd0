package ru.jaltatec.chat.main.v2

/** Long chat operations the screens show a progress indicator for. */
sealed class ChatOperationProgress {
    class ContactsLoading(val inProgress: Boolean) : ChatOperationProgress()
    class HistoryLoading(val inProgress: Boolean) : ChatOperationProgress()
}
