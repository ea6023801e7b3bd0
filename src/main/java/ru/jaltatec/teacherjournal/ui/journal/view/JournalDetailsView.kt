/*
 * Lists the calls a journal-details presenter makes on its screen. These cover showing the
 * lesson-by-student mark grid, its subtitle, title and empty state, and opening dialogs for lesson
 * actions, mark selection, entry points, warnings and reporting periods. Dialog methods receive
 * the listener or callback objects they are to use, and the remaining methods open lesson planning
 * or chats, or close the screen.
 */
package ru.jaltatec.teacherjournal.ui.journal.view

import android.view.View
import com.pushtorefresh.storio3.Optional
import ru.jaltatec.teacherjournal.core.database.customObjects.LessonWorks
import ru.jaltatec.teacherjournal.core.database.customObjects.StudentCells
import ru.jaltatec.teacherjournal.core.database.entity.Cell
import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.database.entity.ReportingPeriod
import ru.jaltatec.teacherjournal.core.database.entity.Subject
import ru.jaltatec.teacherjournal.core.database.entity.UserEntryPoint
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.network.models.Mark
import ru.jaltatec.teacherjournal.core.view.BaseView
import ru.jaltatec.teacherjournal.databinding.ItemMarkBinding
import ru.jaltatec.teacherjournal.ui.journal.presenter.SelectPeriodListener
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.StudentCellsViewHolder
import ru.jaltatec.teacherjournal.ui.journal.view.dialog.LessonActionListener
import ru.jaltatec.teacherjournal.ui.journal.view.dialog.MarkDialogCallback

interface JournalDetailsView : BaseView {

    fun showSubtitle(subtitle: String?)

    fun displayNoData(visibility: Boolean, message: String)

    /**
     * Both lists are nullable, so an implementation must handle a missing list as well as an empty
     * one; scrollAfter is a function handed to the view along with the data.
     */
    fun showMatrix(
            lessonsWorks: List<LessonWorks>?,
            studentsCells: List<StudentCells>?,
            scrollAfter: () -> Unit
    )

    fun clearScroll()

    fun blurOtherHolders(parentViewHolder: StudentCellsViewHolder)

    fun showEntryPointsDialog(entryPoints: Collection<UserEntryPoint>)

    fun showLessonActionDialog(lessonActionListener: LessonActionListener,
                               subject: Subject?,
                               lessonWorks: LessonWorks)

    /**
     * The call carries the bound mark item and a root view along with the cell; allowableMarks may
     * be null, and work is a StorIO Optional that can hold no work.
     */
    fun showSelectMarkDialog(view: ItemMarkBinding,
                             root: View,
                             cell: Cell,
                             allowableMarks: List<Mark>?,
                             callback: MarkDialogCallback,
                             doubleMarkMode: Boolean,
                             work: Optional<Work>)

    fun openLessonPlanning(group: Group, subject: Subject)

    fun closeSelectMarkDialog()

    fun showWarningDialog(title: String = "")

    /**
     * reportingPeriods is nullable, so the dialog must cope with having no list at all.
     */
    fun showSelectPeriodDialog(selectPeriodListener: SelectPeriodListener, reportingPeriods: List<ReportingPeriod>?)

    fun setPageTitle(title: String)

    fun logMessengerEntryPoint(action: String)

    fun openChats()

    fun openChatDetails(jid: String)

    fun finish()
}
