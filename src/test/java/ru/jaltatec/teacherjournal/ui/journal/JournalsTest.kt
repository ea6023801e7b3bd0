/*
 * Robolectric tests of the journals tab lists and their entry points, run against the StandIns
 * school servers with chat disabled. Each test enters through Journals.tab and the subject or
 * class teacher page. It then either compares the list items, reduced to group id and subject id
 * pairs, with the seeded data, or taps an item and checks the intent the app starts. One test
 * edits the server timetable directly and signals a school change to see the subject list reload.
 */
package ru.jaltatec.teacherjournal.ui.journal

import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.jaltatec.teacherjournal.App
import ru.jaltatec.teacherjournal.AppRule
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.StandIns
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.database.customObjects.SubjectJournalKey
import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.database.entity.Subject
import ru.jaltatec.teacherjournal.core.fragment.MainScreenFragment
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.ChatDetailsActivity
import ru.jaltatec.teacherjournal.ui.group.view.GroupPageActivity
import ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.view.LessonPlanningActivity
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.GroupHeaderItem
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.GroupMessengerEntryPointItem
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.GroupTitle
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.SubGroupHeaderItem
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.view.WeeklyJournalActivity
import stubs.school.SeedSlot

@RunWith(RobolectricTestRunner::class)
class JournalsTest {
    companion object {
        @JvmStatic @BeforeClass fun startStandIns() = StandIns.start(chat = false)
        @JvmStatic @AfterClass fun stopStandIns() = StandIns.stop()
    }

    @get:Rule val rule = AppRule()

    /**
     * Keeps only SubjectJournalKey items, dropping headers and other rows, and maps each to a pair
     * of group id and subject id. The !! expects every key to carry both parts.
     */
    private fun keys(list: List<Any?>) = list.filterIsInstance<SubjectJournalKey>().map { it.journalKey!!.groupId to it.subject!!.id }

    @Test
    fun subjectAndClassTeacherListsComeFromTheStandIn() {
        val root = Journals.tab()
        val subject = Journals.subjectPage(root)
        App.waitUntil("all own journals") { keys(subject.journalKeysAdapter.currentList).size == 3 }
        // Compared as a set, because the order of the subject list is not asserted.
        assertEquals(setOf(101L to 11L, 103L to 13L, 102L to 11L), keys(subject.journalKeysAdapter.currentList).toSet())

        val cls = Journals.classTeacherPage(root)
        App.waitUntil("class journals") { keys(cls.journalKeysAdapter.currentList).size == 3 }
        val items = cls.journalKeysAdapter.currentList
        // The class teacher list starts with a title, a chat entry point and a group header. The
        // keys follow in the order 101/11, 101/12, 103/13, with at least one subgroup header among
        // the items.
        assertEquals("5", (items[0] as GroupTitle).group.parentName)
        assertEquals("Чат класса", (items[1] as GroupMessengerEntryPointItem).buttonText)
        assertTrue(items[2] is GroupHeaderItem)
        assertEquals(listOf(101L to 11L, 101L to 12L, 103L to 13L), keys(items))
        assertTrue(items.any { it is SubGroupHeaderItem })
    }

    @Test
    fun listsReloadOnSchoolChange() {
        val root = Journals.tab()
        val subject = Journals.subjectPage(root)
        App.waitUntil("own journals") { keys(subject.journalKeysAdapter.currentList).size == 3 }
        // the school gives the teacher a new subject (the stand-in's timetable is its state)
        @Suppress("UNCHECKED_CAST")
        val timetable = StandIns.school.state.timetable as MutableList<SeedSlot>
        // The new slot gives the teacher group 102 with subject 13, a pair absent from the three
        // seeded journals.
        val slot = SeedSlot(listOf(), 1, 102, 13, StandIns.school.teacher.userId, null)
        timetable += slot
        // The slot is removed in finally because the server state lives for the whole class, so
        // later tests see the seeded timetable again.
        try {
            // Signals a school change for the selected school, after which the subject list is
            // expected to reload with the new pair.
            MainScreenFragment.notifySchoolChanged(root.requireActivity(), Storage.selectedSchool)
            App.waitUntil("new journal listed") { (102L to 13L) in keys(subject.journalKeysAdapter.currentList) }
        } finally {
            timetable -= slot
        }
    }

    @Test
    fun classTeacherListOpensChatWeeklyJournalAndGroupPage() {
        val cls = Journals.classTeacherPage(Journals.tab())
        val list = cls.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.groupsRecyclerView)!!

        // The class chat button starts ChatDetailsActivity with the class chat address in
        // JID_EXTRA.
        Journals.item(list) { it is GroupMessengerEntryPointItem }.findViewById<android.view.View>(R.id.goToClassChatButton)!!.performClick()
        assertEquals("class101@muc.chat.school.local",
            Journals.started(ChatDetailsActivity::class.java).getStringExtra(ChatDetailsActivity.JID_EXTRA))

        Journals.item(list) { it is GroupHeaderItem }.findViewById<android.view.View>(R.id.weeklyJournalTextView)!!.performClick()
        // The weekly journal receives the class group, id 101, as a serialized Group under
        // "group".
        assertEquals(101L, (Journals.started(WeeklyJournalActivity::class.java).getSerializableExtra("group") as Group).id)

        Journals.item(list) { it is GroupHeaderItem }.findViewById<android.view.View>(R.id.groupPageTextView)!!.performClick()
        // Only checks that GroupPageActivity was started. started fails through its wait if it
        // never was.
        Journals.started(GroupPageActivity::class.java)
    }

    @Test
    fun actionSheetOpensJournalAndLessonPlanning() {
        val page = Journals.subjectPage(Journals.tab())
        Journals.tapCard(page.requireView(), 103, 13)
        val sheet = Journals.dialog(page.childFragmentManager)
        // The sheet header ends with the subject name after a comma.
        assertTrue(sheet.requireView().findViewById<android.widget.TextView>(R.id.groupName)!!.text.endsWith(", Информатика"))
        sheet.requireView().findViewById<android.view.View>(R.id.lessonPlanning)!!.performClick()
        val intent = Journals.started(LessonPlanningActivity::class.java)
        // Lesson planning receives both the tapped group 103 and the subject 13.
        assertEquals(103L, (intent.getSerializableExtra("group") as Group).id)
        assertEquals(13L, (intent.getSerializableExtra("Subject") as Subject).id)
    }
}
