/*
 * Contract through which the journals presenter pushes grid items to the screen and asks it to
 * open the action dialog for a chosen group and journal key.
 */
package ru.jaltatec.teacherjournal.ui.journal.view

import ru.jaltatec.teacherjournal.core.database.customObjects.SubjectJournalKey
import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.view.BaseItem
import ru.jaltatec.teacherjournal.core.view.BaseView

interface JournalsFragmentView : BaseView {
    fun showPrimaryTeacherKeys(items: List<BaseItem>)
    fun showSelectActionDialog(group: Group, subjectJournalKey: SubjectJournalKey)
}
