/*
 * Lists the calls the class-teacher journal presenter makes on its view: showing journal items,
 * opening the action sheet for a chosen key, opening chats and logging messenger entry-point
 * actions.
 */
package ru.jaltatec.teacherjournal.ui.journal.view

import ru.jaltatec.teacherjournal.core.database.customObjects.SubjectJournalKey
import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.view.BaseItem
import ru.jaltatec.teacherjournal.core.view.BaseView

interface ClassTeacherJournalsFragmentView : BaseView {
    fun showClassTeacherKeys(items: List<BaseItem>)
    fun showSelectActionDialog(group: Group, subjectJournalKey: SubjectJournalKey)

    fun openChatsScreen()
    fun openChatScreen(jid: String)

    fun logMessengerEntryPoint(action: String)
}
