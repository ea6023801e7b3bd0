/*
 * Declares a callback that asks for more chat messages, starting from a given message id.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view

interface ChatMessagesLoadMoreListener {

    fun loadMoreMessages(fromMessageId: String)
}
