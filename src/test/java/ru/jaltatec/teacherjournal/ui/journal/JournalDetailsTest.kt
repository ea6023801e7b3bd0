/*
 * Robolectric tests that drive the subject journal screen as a user would and check both what it
 * shows and what reaches the StandIns school server state. Each test starts with journal(), which
 * opens the journal for group 101 and subject 11 through the Journals helpers and waits until
 * student rows exist. The row, firstCell and popup helpers then poll the live views through
 * App.waitUntil, because lists and popups appear asynchronously. Mark edits are stored locally
 * first and reach the server only after Journals.runWorkers releases the SyncMarksWorker. So each
 * change is checked in two steps: first in the local cell, then in the server state read under its
 * lock.
 */
package ru.jaltatec.teacherjournal.ui.journal

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowApplication
import ru.jaltatec.teacherjournal.App
import ru.jaltatec.teacherjournal.AppRule
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.StandIns
import ru.jaltatec.teacherjournal.core.database.entity.Cell
import ru.jaltatec.teacherjournal.core.database.entity.Subject
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.ChatDetailsActivity
import ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.view.LessonPlanningActivity
import ru.jaltatec.teacherjournal.ui.journal.view.JournalDetailsActivity
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.CellViewHolder
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.StudentCellsViewHolder
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.StudentsAdapter
import ru.jaltatec.teacherjournal.ui.lesson.view.AddLessonWorkActivity
import ru.jaltatec.teacherjournal.ui.lesson.view.LessonDetailsActivity
import stubs.school.MarkJ

@RunWith(RobolectricTestRunner::class)
class JournalDetailsTest {
    companion object {
        /**
         * The StandIns servers start once for the whole class with chat disabled and stop after
         * its last test, so their state is shared by every test here.
         */
        @JvmStatic @BeforeClass fun startStandIns() = StandIns.start(chat = false)
        @JvmStatic @AfterClass fun stopStandIns() = StandIns.stop()
    }

    @get:Rule val rule = AppRule()

    /** The 5А mathematics journal, opened from the journals tab through the action sheet. */
    private fun journal(): JournalDetailsActivity {
        // Group 101 and subject 11 choose the card. Waiting for a non-empty studentsCells ensures
        // the adapter holds data before callers read rows.
        val journal = Journals.openJournal(Journals.subjectPage(Journals.tab()), 101, 11)
        App.waitUntil("students shown") { students(journal).studentsCells?.isNotEmpty() == true }
        return journal
    }

    /**
     * The !! fails fast if the layout has no journalRecyclerView, and the cast fails if the
     * adapter is not a StudentsAdapter.
     */
    private fun students(a: JournalDetailsActivity) = a.findViewById<RecyclerView>(R.id.journalRecyclerView)!!.adapter as StudentsAdapter

    private fun row(a: JournalDetailsActivity, lastName: String): StudentCellsViewHolder {
        val list = a.findViewById<RecyclerView>(R.id.journalRecyclerView)!!
        var row: StudentCellsViewHolder? = null
        App.waitUntil("row of $lastName") {
            // Only rows currently attached as children are searched, so a row scrolled off screen
            // is never found and the wait times out. Matching uses contains, so a row matches
            // whenever its shown name includes the last name.
            row = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) as StudentCellsViewHolder }
                .firstOrNull { it.viewBinding.studentName.text.contains(lastName) }
            row != null
        }
        // Safe to unwrap because the wait returns only once row is non-null.
        return row!!
    }

    /** The first shown cell of [lastName]'s row. */
    private fun firstCell(a: JournalDetailsActivity, lastName: String): CellViewHolder {
        val cells = row(a, lastName).viewBinding.cellsRecyclerView
        App.waitUntil("cells laid out") { cells.childCount > 0 }
        // Child 0 is the leftmost laid-out cell of the row's own horizontal list, so the result
        // depends on that list's current scroll position.
        return cells.getChildViewHolder(cells.getChildAt(0)) as CellViewHolder
    }

    private fun popup(): View {
        // The application shadow tracks the most recently shown PopupWindow, and the wait holds
        // until it is actually showing before its content is read.
        App.waitUntil("mark popup shown") { org.robolectric.Shadows.shadowOf(App.app).latestPopupWindow?.isShowing == true }
        return org.robolectric.Shadows.shadowOf(App.app).latestPopupWindow!!.contentView
    }

    /**
     * Filters under the same lock the tests take when editing the server state. The type separates
     * "Mark" records from "LogEntry" records of the same work and person.
     */
    private fun serverMarks(cell: Cell, type: String): List<MarkJ> = synchronized(StandIns.school.state) {
        StandIns.school.state.marks.filter { it.workId == cell.workId && it.personId == cell.personId && it.type == type }
    }

    @Test
    fun gridShowsLessonsStudentsMarksAndAverages() {
        val journal = journal()
        // The subtitle names the current period, which starts at the first half-year.
        assertEquals("1 полугодие", journal.supportActionBar?.subtitle?.toString())
        assertEquals(4, students(journal).studentsCells!!.size)
        // the matrix reload hands the marks and averages to the marks worker
        Journals.runWorkers("SyncMarksWorker")
        // The average appears only after the worker has run. 4.5 is the mean of the two marks 5
        // and 4 asserted below.
        App.waitUntil("average shown") { row(journal, "Волков").viewBinding.averageMark.text.toString() == "4.5" }
        val rows = students(journal).studentsCells!!
        val volkov = rows.first { it.lastName == "Волков" }
        // ifEmpty { null } turns empty values into null so that mapNotNull drops them, leaving
        // only cells that hold a mark, in cell order.
        assertEquals(listOf("5", "4"), volkov.cells!!.mapNotNull { it.workMark?.value?.ifEmpty { null } })
        // The second student's only mark is the single string "5/4", not two separate values.
        assertEquals(listOf("5/4"), rows.first { it.lastName == "Зайцева" }.cells!!.mapNotNull { it.workMark?.value?.ifEmpty { null } })
        val header = journal.findViewById<RecyclerView>(R.id.headerRecyclerView)!!
        // The header adapter's item count is fixed by the seeded lesson data.
        assertEquals(15, header.adapter!!.itemCount)
    }

    @Test
    fun pullToRefreshBringsAMarkChangedOnTheServer() {
        val journal = journal()
        Journals.runWorkers("SyncMarksWorker")
        App.waitUntil("marks shown") { row(journal, "Волков").viewBinding.averageMark.text.toString() == "4.5" }
        // Edits the server record directly under its lock: every value of the first mark holding a
        // 4 becomes 3, and updatedAt is set to the current time in seconds.
        synchronized(StandIns.school.state) {
            val volkov = StandIns.school.state.persons.values.first { it.lastName == "Волков" }.personId
            StandIns.school.state.marks.first { it.personId == volkov && it.values.any { v -> v.value == "4" } }
                .apply { values = values.map { it.copy(value = "3") }; updatedAt = System.currentTimeMillis() / 1000 }
        }
        // SwipeRefreshLayout has no public way to fire its listener, so the private mListener
        // field is read by reflection and invoked directly.
        val swipe = journal.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipeToRefresh)!!
        (androidx.swiperefreshlayout.widget.SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(swipe) as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener)
            .onRefresh() // what the pull gesture calls
        // runWorkers first waits for the marks worker to be enqueued again, so this passes only if
        // the refresh scheduled a new sync.
        Journals.runWorkers("SyncMarksWorker")
        App.waitUntil("changed mark shown") {
            students(journal).studentsCells!!.first { it.lastName == "Волков" }.cells!!.any { it.workMark?.value == "3" }
        }
    }

    @Test
    fun markIsEnteredChangedAndDeletedThenSyncedByTheWorker() {
        val journal = journal()
        // Each later step calls firstCell again instead of keeping this holder, because the
        // adapter may rebind or replace holders after each update.
        val cell = firstCell(journal, "Орлов")
        cell.itemView.performClick()
        // Choosing 5 stores the mark locally with isSynchronized false. It turns true only after
        // the worker has uploaded it.
        Journals.tapText(popup(), "5")
        App.waitUntil("mark stored unsynced") { firstCell(journal, "Орлов").cell?.workMark?.value == "5" }
        assertFalse(firstCell(journal, "Орлов").cell!!.workMark!!.isSynchronized!!)
        Journals.runWorkers("SyncMarksWorker")
        App.waitUntil("mark synced") { firstCell(journal, "Орлов").cell?.workMark?.isSynchronized == true }
        // The stored Cell supplies the workId and personId that serverMarks filters on for the
        // rest of the test.
        val stored = firstCell(journal, "Орлов").cell!!
        // Exactly one server Mark record, holding the single value 5.
        assertEquals(listOf(listOf("5")), serverMarks(stored, "Mark").map { m -> m.values.map { it.value } })

        firstCell(journal, "Орлов").itemView.performClick()
        Journals.tapText(popup(), "3")
        App.waitUntil("mark changed") { firstCell(journal, "Орлов").cell?.workMark?.value == "3" }
        Journals.runWorkers("SyncMarksWorker")
        // The change must replace the value in place, still leaving exactly one record.
        App.waitUntil("change synced") { serverMarks(stored, "Mark").map { m -> m.values.map { it.value } } == listOf(listOf("3")) }

        firstCell(journal, "Орлов").itemView.performClick()
        popup().findViewById<View>(R.id.deleteButton)!!.performClick()
        App.waitUntil("mark cleared") { firstCell(journal, "Орлов").cell?.workMark?.value.isNullOrEmpty() }
        Journals.runWorkers("SyncMarksWorker")
        // After deletion the server holds no Mark record for this work and person.
        App.waitUntil("deletion synced") { serverMarks(stored, "Mark").isEmpty() }
    }

    @Test
    fun attendanceEntryIsEnteredAndDeletedThenSynced() {
        val journal = journal()
        firstCell(journal, "Лебедева").itemView.performClick()
        // The attendance option's label comes from a string resource, so the test matches it
        // through getString rather than a literal.
        Journals.tapText(popup(), journal.getString(R.string.test_system_n))
        App.waitUntil("entry shown") { firstCell(journal, "Лебедева").cell?.logEntryMark?.value == journal.getString(R.string.test_system_n) }
        Journals.runWorkers("SyncMarksWorker")
        val cell = firstCell(journal, "Лебедева").cell!!
        // Waits until the server's LogEntry records equal [[value]]. For an empty value, filter
        // drops that single list, so the expected result becomes an empty list, meaning no records
        // remain.
        fun synced(value: String) = App.waitUntil("entry $value synced") {
            serverMarks(cell, "LogEntry").map { m -> m.values.map { it.value } } == listOf(listOf(value)).filter { value.isNotEmpty() }
        }
        synced(journal.getString(R.string.test_system_n))

        firstCell(journal, "Лебедева").itemView.performClick()
        popup().findViewById<View>(R.id.deleteButton)!!.performClick()
        App.waitUntil("entry cleared") { firstCell(journal, "Лебедева").cell?.logEntryMark?.value.isNullOrEmpty() }
        Journals.runWorkers("SyncMarksWorker")
        // An empty value expects the deletion to have removed every LogEntry record of the cell.
        synced("")
    }

    @Test
    fun periodIsChosenFromTheToolbar() {
        val journal = journal()
        // Tapping the toolbar opens the period sheet as a dialog fragment.
        journal.findViewById<View>(R.id.toolbar)!!.performClick()
        val sheet = Journals.dialog(journal.supportFragmentManager)
        Journals.tapText(sheet.requireView(), "2 полугодие")
        App.waitUntil("second period") { journal.supportActionBar?.subtitle?.toString() == "2 полугодие" }
    }

    @Test
    fun lessonActionsOpenLessonHomeworkAndWork() {
        val journal = journal()
        val header = journal.findViewById<RecyclerView>(R.id.headerRecyclerView)!!
        fun sheet(): View {
            App.waitUntil("lesson headers") { header.childCount > 0 }
            // Taps the first lesson header afresh for every action, so each action starts from a
            // newly shown sheet.
            header.getChildAt(0).performClick()
            return Journals.dialog(journal.supportFragmentManager).requireView()
        }
        sheet().findViewById<View>(R.id.lessonPageTextView)!!.performClick()
        // The lesson page receives the lesson id under "Lesson", and it must be positive. The
        // default 0 means the extra is missing.
        assertTrue(Journals.started(LessonDetailsActivity::class.java).getLongExtra("Lesson", 0) > 0)
        App.settle(500)
        sheet().findViewById<View>(R.id.addHomeWorkTextView)!!.performClick()
        // The homework action passes a Work whose workType is "Homework".
        assertEquals("Homework", (Journals.started(AddLessonWorkActivity::class.java).getSerializableExtra("Work") as Work).workType)
        App.settle(500)
        sheet().findViewById<View>(R.id.addWorkTextView)!!.performClick()
        val work = Journals.started(AddLessonWorkActivity::class.java).getSerializableExtra("Work") as Work
        // The plain work action passes a Work bound to the journal's group 101.
        assertEquals(101L, work.groupId)
    }

    @Test
    fun studentsFamilyIsContacted() {
        val journal = journal()
        // The write icon may appear later than the row itself, so the tap waits until it is shown.
        App.waitUntil("write icon") { row(journal, "Волков").viewBinding.writeStudentImageView.isShown }
        row(journal, "Волков").viewBinding.writeStudentImageView.performClick()
        val dialog = Journals.dialog(journal.supportFragmentManager)
        // Tapping a family member's name in the dialog starts ChatDetailsActivity with that
        // contact's chat address in JID_EXTRA.
        Journals.tapText(dialog.requireView(), "Волкова Ольга")
        assertEquals("user4001@chat.school.local",
            Journals.started(ChatDetailsActivity::class.java).getStringExtra(ChatDetailsActivity.JID_EXTRA))
    }

    @Test
    fun menuOpensLessonPlanning() {
        val journal = journal()
        // The menu item with id reportingPeriod is expected to start LessonPlanningActivity,
        // carrying subject 11 as a serialized Subject.
        org.robolectric.Shadows.shadowOf(journal).clickMenuItem(R.id.reportingPeriod)
        val intent = Journals.started(LessonPlanningActivity::class.java)
        assertEquals(11L, (intent.getSerializableExtra("Subject") as Subject).id)
    }
}
