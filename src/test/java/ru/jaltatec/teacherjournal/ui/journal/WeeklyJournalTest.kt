/*
 * Exercises a class's weekly journal under Robolectric. weekly() opens it from the class teacher
 * page of the journals tab and waits for student rows. A row is a StudentCellsViewHolder among the
 * journal RecyclerView's attached children, and each row holds a nested cells RecyclerView. The
 * tests compare the header's item count with the week's lessons in StandIns.school.state. They
 * enter marks through the popup and push them with SyncWeeklyMarksWorker, and change the week with
 * the Material date picker. They also follow the lesson sheet and the family contact dialog to the
 * activities these start.
 */
package ru.jaltatec.teacherjournal.ui.journal

import android.view.View
import android.widget.AdapterView
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.jaltatec.teacherjournal.App
import ru.jaltatec.teacherjournal.AppRule
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.StandIns
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.ChatDetailsActivity
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.CellViewHolder
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.GroupHeaderItem
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.StudentCellsViewHolder
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.view.WeeklyJournalActivity
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.view.WeeklyJournalFragment
import ru.jaltatec.teacherjournal.ui.lesson.view.AddLessonWorkActivity
import ru.jaltatec.teacherjournal.ui.lesson.view.LessonDetailsActivity
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

@RunWith(RobolectricTestRunner::class)
class WeeklyJournalTest {
    companion object {
        @JvmStatic @BeforeClass fun startStandIns() = StandIns.start(chat = false)
        @JvmStatic @AfterClass fun stopStandIns() = StandIns.stop()
    }

    @get:Rule val rule = AppRule()

    /** The 5А weekly journal, opened from the class teacher's journals list. */
    private fun weekly(): WeeklyJournalActivity {
        val page = Journals.classTeacherPage(Journals.tab())
        App.settle(1000) // as a user looks at the list before tapping: the tab's stores finish
        // Takes the first GroupHeaderItem of the groups list and taps its weekly journal link.
        Journals.item(page.requireView().findViewById<RecyclerView>(R.id.groupsRecyclerView)!!) { it is GroupHeaderItem }
            .findViewById<View>(R.id.weeklyJournalTextView)!!.performClick()
        val weekly = App.nextActivity(WeeklyJournalActivity::class.java).get()
        App.waitUntil("students shown") { rows(weekly).isNotEmpty() }
        return weekly
    }

    /**
     * The first WeeklyJournalFragment attached to the activity; its child fragment manager holds
     * the dialogs opened from the journal.
     */
    private fun fragment(a: WeeklyJournalActivity) = a.supportFragmentManager.fragments.filterIsInstance<WeeklyJournalFragment>().first()

    private fun rows(a: WeeklyJournalActivity): List<StudentCellsViewHolder> {
        val list = a.findViewById<RecyclerView>(R.id.journalRecyclerView)!!
        // Only attached children are walked, so rows scrolled out of view are not returned; the
        // row count asserted below holds only while every student is laid out.
        return (0 until list.childCount).mapNotNull { list.getChildViewHolder(list.getChildAt(it)) as? StudentCellsViewHolder }
    }

    private fun row(a: WeeklyJournalActivity, lastName: String): StudentCellsViewHolder {
        // The match is a substring test on the shown name, so a last name matches a row that also
        // shows the first name.
        App.waitUntil("row of $lastName") { rows(a).any { it.viewBinding.studentName.text.contains(lastName) } }
        return rows(a).first { it.viewBinding.studentName.text.contains(lastName) }
    }

    private fun firstCell(a: WeeklyJournalActivity, lastName: String): CellViewHolder {
        val cells = row(a, lastName).viewBinding.cellsRecyclerView
        App.waitUntil("cells laid out") { cells.childCount > 0 }
        // Returns the first attached child of the row's nested list, which after the first layout
        // is the cell at position 0.
        return cells.getChildViewHolder(cells.getChildAt(0)) as CellViewHolder
    }

    private fun subtitle(a: WeeklyJournalActivity) = a.findViewById<Toolbar>(R.id.toolbar)!!.subtitle?.toString()

    /**
     * Counts group 101's lessons from the start of monday to the end of the sixth day after it,
     * both ends included, leaving out those with status "Cancelled".
     */
    private fun lessonsOfWeek(monday: LocalDate): Int {
        val s = StandIns.school.state
        val from = s.epoch(monday, java.time.LocalTime.MIN)
        val to = s.epoch(monday.plusDays(6), java.time.LocalTime.MAX)
        return synchronized(s) { s.lessons.values.count { it.groupId == 101L && it.date in from..to && it.status != "Cancelled" } }
    }

    @Test
    fun weekIsLoadedFromTheStandInAndShown() {
        val weekly = weekly()
        assertEquals(4, rows(weekly).size)
        // previousOrSame keeps today when it is Monday; on a Wednesday the 10th it gives Monday
        // the 8th.
        val monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
        App.waitUntil("every lesson of the week") {
            // The header list must hold one item per non-cancelled lesson of the week.
            weekly.findViewById<RecyclerView>(R.id.headerRecyclerView)!!.adapter!!.itemCount == lessonsOfWeek(monday)
        }
        assertEquals("5, А", weekly.findViewById<Toolbar>(R.id.toolbar)!!.title?.toString())
        // The subtitle must begin with Monday's day number and a space, such as "8 " in the
        // example above.
        assertTrue(subtitle(weekly)!!.startsWith(monday.dayOfMonth.toString() + " "))
    }

    @Test
    fun markIsEnteredAndSyncedByTheWeeklyWorker() {
        val weekly = weekly()
        firstCell(weekly, "Орлов").itemView.performClick()
        App.waitUntil("mark popup shown") { shadowOf(App.app).latestPopupWindow?.isShowing == true }
        Journals.tapText(shadowOf(App.app).latestPopupWindow!!.contentView, "4")
        // Waits for the cell's own stored value before keeping the cell, so the ids compared on
        // the server come from the stored mark.
        App.waitUntil("mark stored") { firstCell(weekly, "Орлов").cell?.workMark?.value == "4" }
        val cell = firstCell(weekly, "Орлов").cell!!
        Journals.runWorkers("SyncWeeklyMarksWorker")
        App.waitUntil("mark on the stand-in") {
            synchronized(StandIns.school.state) {
                // The server's mark for that work and person must carry exactly one value, "4".
                StandIns.school.state.marks.any { it.workId == cell.workId && it.personId == cell.personId && it.values.map { v -> v.value } == listOf("4") }
            }
        }
        // After the worker, the cell read back must report the mark as synchronized.
        App.waitUntil("mark read back synced") { firstCell(weekly, "Орлов").cell?.workMark?.isSynchronized == true }
    }

    @Test
    fun aValuePickedForADoubleMarkIsDroppedWhenSingleIsChosenAgain() {
        val weekly = weekly()
        firstCell(weekly, "Волков").itemView.performClick()
        App.waitUntil("mark popup shown") { shadowOf(App.app).latestPopupWindow?.isShowing == true }
        val popup = shadowOf(App.app).latestPopupWindow!!.contentView
        val mode = popup.findViewById<Button>(R.id.markModeButton)!!
        // If the button reads double_mark_1, it is clicked first so the first value goes in the
        // mode the test name calls double. The later click switches to single, and only "3" may
        // then be stored, which shows the "5" was dropped.
        if (mode.text == weekly.getString(R.string.double_mark_1)) mode.performClick()
        Journals.tapText(popup, "5")
        mode.performClick()
        Journals.tapText(popup, "3")
        App.waitUntil("a single mark stored") { firstCell(weekly, "Волков").cell?.workMark?.values?.map { it.value } == listOf("3") }
    }

    @Test
    fun weekIsChangedFromTheCalendar() {
        val weekly = weekly()
        val before = subtitle(weekly)
        shadowOf(weekly).clickMenuItem(R.id.calendar)
        val picker = Journals.dialog(fragment(weekly).childFragmentManager)
        // taps a day a week away in the shown month
        val grid = Journals.views(picker.requireDialog().window!!.decorView).filterIsInstance<AdapterView<*>>()
            .first { it.javaClass.simpleName == "MaterialCalendarGridView" && it.isShown }
        val today = LocalDate.now()
        // Keeps the target in the shown month. On the 20th it gives the 13th, on the 3rd it gives
        // the 10th, and either way the target lies in another week.
        val target = if (today.dayOfMonth > 7) today.minusDays(7) else today.plusDays(7)
        // Grid items are compared as epoch milliseconds of UTC midnight, so the target is
        // converted the same way.
        val targetUtc = target.atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli()
        val pos = (0 until grid.adapter.count).first { grid.adapter.getItem(it) == targetUtc }
        // Child views are indexed from the first visible position, so the adapter position is
        // shifted by it.
        grid.performItemClick(grid.getChildAt(pos - grid.firstVisiblePosition), pos, grid.adapter.getItemId(pos))
        picker.requireDialog().findViewById<View>(com.google.android.material.R.id.confirm_button)!!.performClick()
        App.waitUntil("another week shown") { subtitle(weekly) != before }
        val monday = target.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
        // The new subtitle must start with the day number of the target's Monday.
        assertTrue(subtitle(weekly)!!.startsWith(monday.dayOfMonth.toString() + " "))
        assertNotEquals(before, subtitle(weekly))
    }

    @Test
    fun lessonActionsAndFamilyContact() {
        val weekly = weekly()
        val header = weekly.findViewById<RecyclerView>(R.id.headerRecyclerView)!!
        // The sheet is opened anew by tapping the first lesson header each time it is needed, and
        // its view is returned from the fragment's dialog.
        fun sheet(): View {
            App.waitUntil("lesson headers") { header.childCount > 0 }
            header.getChildAt(0).performClick()
            return Journals.dialog(fragment(weekly).childFragmentManager).requireView()
        }
        sheet().findViewById<View>(R.id.lessonPageTextView)!!.performClick()
        // The lesson page must be started with a positive "Lesson" id extra.
        assertTrue(Journals.started(LessonDetailsActivity::class.java).getLongExtra("Lesson", 0) > 0)
        App.settle(500)
        sheet().findViewById<View>(R.id.addHomeWorkTextView)!!.performClick()
        assertEquals("Homework", (Journals.started(AddLessonWorkActivity::class.java).getSerializableExtra("Work") as Work).workType)
        App.settle(500)

        // The write icon may appear after the row is bound, so the wait comes before the tap.
        App.waitUntil("write icon") { row(weekly, "Волков").viewBinding.writeStudentImageView.isShown }
        row(weekly, "Волков").viewBinding.writeStudentImageView.performClick()
        val dialog = Journals.dialog(fragment(weekly).childFragmentManager)
        // Picks the family member by the name shown in the dialog; the chat screen must receive
        // that person's JID extra.
        Journals.tapText(dialog.requireView(), "Волкова Ольга")
        assertEquals("user4001@chat.school.local",
            Journals.started(ChatDetailsActivity::class.java).getStringExtra(ChatDetailsActivity.JID_EXTRA))
    }
}
