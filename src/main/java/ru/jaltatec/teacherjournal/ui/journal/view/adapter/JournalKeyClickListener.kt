/*
 * Lists the journal list click callbacks, added on top of baseItemClicked. GroupSubjectHolder
 * calls onSubjectJournalKeyClick only when both the key and its group are non-null.
 */
package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import android.view.View
import ru.jaltatec.teacherjournal.core.database.customObjects.SubjectJournalKey
import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.view.BaseItemClickListener

interface JournalKeyClickListener : BaseItemClickListener {
    fun onSubjectJournalKeyClick(subjectJournalKey: SubjectJournalKey, group: Group)
    fun onWeeklyJournalClick(group: Group)
    fun onGroupPageClick(group: Group, view: View)
}
