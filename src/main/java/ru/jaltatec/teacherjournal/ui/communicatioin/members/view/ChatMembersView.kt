package ru.jaltatec.teacherjournal.ui.communicatioin.members.view

import android.view.View
import ru.jaltatec.chat.data.ChatInfo
import ru.jaltatec.chat.db.entity.Contact
import ru.jaltatec.teacherjournal.core.view.BaseView
import ru.jaltatec.teacherjournal.ui.communicatioin.members.view.adapter.data.MemberItem

/**
 * Calls the presenter makes on the members screen; ChatMembersFragment implements it, and a null
 * ChatInfo passed to displayChatInfo leaves the screen unchanged.
 */
interface ChatMembersView : BaseView {

    /**
     * Отобразить всех пользователей из группового чата
     * @param members список пользователей
     */
    fun showContacts(members: List<MemberItem>)

    /**
     * Начать чат с выбранным пользователем
     * Открывается диалоговый экран [ChatDetailsActivity]
     * @param contact пользователь, с которым открывается чат
     * @param view выбранный пользователь, с которым открывается чат
     */
    fun startChat(contact: Contact, view: View)

    /**
     * Перейти на основной экран чата
     */
    fun openCommunication()

    /**
     * Отобразить ошибку
     * @param throwable ошибка для отображения
     */
    fun showLeaveChatError(throwable: Throwable)

    /**
     * Отобразить информацию о чате
     * @param currentChatInfo информация о чате
     */
    fun displayChatInfo(currentChatInfo: ChatInfo?)
}
