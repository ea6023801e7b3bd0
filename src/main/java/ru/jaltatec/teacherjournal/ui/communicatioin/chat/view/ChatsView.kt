/*
 * Callbacks that ChatsPresenter uses to drive the chats screen: the list, the unviewed count,
 * opening details, connection state and logging.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chat.view

import java.util.ArrayList
import ru.jaltatec.chat.data.ChatInfo
import ru.jaltatec.chat.data.ChatInfoItem
import ru.jaltatec.chat.main.v2.ConnectionState
import ru.jaltatec.teacherjournal.core.view.BaseView

interface ChatsView : BaseView {
    fun showUnviewedChatsCount(unviewedChatsCount: Int?)
    fun showChatDetails(chatInfo: ChatInfo)
    fun logChatsInfo(info: String)
    fun displayConnectionState(connectionState: ConnectionState)
    fun showChatsAndContacts(items: ArrayList<ChatInfoItem>, trustedHosts: List<String>)
}
