/*
 * Declares what the chat details screen must offer its caller: connection and online state,
 * message history, chat info and avatar, composing state (attachments, send and upload progress,
 * editing), message menus, and dialogs for joining a chat or opening app settings.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view

import android.content.Context
import android.view.View
import ru.jaltatec.app.ui.main.sections.communication.chatDetails.view.OnlineStateDisplay
import ru.jaltatec.chat.data.ChatInfo
import ru.jaltatec.chat.data.ChatMessageWithAuthor
import ru.jaltatec.chat.main.v2.ConnectionState
import ru.jaltatec.teacherjournal.core.view.BaseView
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.AttachmentPreviewProvider
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.data.ChatHistoryItem

interface ChatDetailsView : BaseView, OnlineStateDisplay {

    fun logChat(info: String)

    fun displayConnectionState(connectionState: ConnectionState)

    fun showInitChatError()

    /**
     * The preview provider travels with the items, so attachment previews can be resolved while
     * rows are bound.
     */
    fun showMessages(
        newItems: List<ChatHistoryItem>,
        previewProvider: AttachmentPreviewProvider,
        scrollDown: Boolean
    )

    fun disableMessageContainer()

    fun showChatNoConnected()

    fun displayChatInfo(chatInfo: ChatInfo)

    fun displayAvatar(chatInfo: ChatInfo)

    fun displayMessageAttachments(messageAttachments: List<String>, canAddMoreAttachments: Boolean)

    fun displaySendAction(visibility: Boolean)

    fun enableMessageContainer()
    fun displaySendProgress(visibility: Boolean)
    fun displayEditableMessage(messageText: String, visibility: Boolean)
    fun hideKeyboard()
    fun finishEdit()
    fun displayUploadProgress(visibility: Boolean)
    fun attachCancelled()
    fun onAttachError()

    fun pickFile()
    /**
     * isMyMessage has a default but messageRootView after it does not, so a caller that omits
     * isMyMessage must pass messageRootView by name.
     */
    fun showMessageMenu(
        chatMessage: ChatMessageWithAuthor,
        isMyMessage: Boolean = false,
        messageRootView: View
    )

    fun logSendEvent(view: View, content: String)
    fun clearInput()
    /**
     * Groups the messages into lists, each keyed by a date string.
     */
    fun splitMessagesByDate(messages: List<ChatMessageWithAuthor>): Map<String, List<ChatMessageWithAuthor>>
    fun startChat(chatJid: String)
    fun showWelcomeBanner(titleText: String)

    /**
     * onJoinSuccess is the action the alert is given to run after a successful join.
     */
    fun showJoinChatAlert(onJoinSuccess: () -> Unit)

    fun showMembersScreen(chatJid: String, myJid: String)

    /**
     * The action receives a Context, so the view supplies one when settings are opened.
     */
    fun showSettingsDialog(openAppSettingsAction: (Context) -> Unit)
}
