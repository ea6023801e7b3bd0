/*
 * Declares what the weekly journal screen must do: render the journal, group and week range, show
 * warnings and dialogs, open the calendar, entry points and chats, and handle mark entry for a
 * student cell.
 */
package ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.view

import android.util.Range
import android.view.View

import com.google.android.material.datepicker.CalendarConstraints

import kotlin.Pair

import ru.jaltatec.teacherjournal.core.database.customObjects.LessonSubjectWorks
import ru.jaltatec.teacherjournal.core.database.entity.Cell
import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.database.entity.UserEntryPoint
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.network.models.Mark
import ru.jaltatec.teacherjournal.core.view.BaseView
import ru.jaltatec.teacherjournal.databinding.ItemMarkBinding
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.StudentCellsViewHolder
import ru.jaltatec.teacherjournal.ui.journal.view.dialog.MarkDialogCallback
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.data.WeeklyJournalMainItem

interface WeeklyJournalView : BaseView {

    /**
     * Unlike lastJournalResponse in the local repository, the second list holds
     * WeeklyJournalMainItem rather than StudentCells.
     */
    fun showJournal(content: Pair<List<LessonSubjectWorks>, List<WeeklyJournalMainItem>>)

    fun showWarningDialog(title: String)
    fun showEditMarkWarning()
    fun showGroup(group: Group)
    fun showWeekRange(range: Range<Long>)

    /**
     * The constraints parameter is named studyYear.
     */
    fun openCalendar(selectedDate: Long, studyYear: CalendarConstraints)

    fun showEntryPointsDialog(entryPoints: Collection<UserEntryPoint>)
    fun openChatDetails(jid: String)
    fun openChats()

    fun logMessengerEntryPoint(action: String)

    fun blurOtherHolders(parentViewHolder: StudentCellsViewHolder)

    fun addLessonWork(work: Work)

    /**
     * Receives the cell's binding and view, the allowed marks, the callback that reports the
     * choice and whether double-mark mode is on; work may be null.
     */
    fun showSelectMarkDialog(
        cellBinding: ItemMarkBinding,
        itemView: View,
        cell: Cell,
        allowedMarks: List<Mark>,
        dialogCallback: MarkDialogCallback,
        doubleMarkMode: Boolean,
        work: Work?
    )

    fun showCantAddWorkWarning()
    fun showCantAddHomeworkWarning()

}
