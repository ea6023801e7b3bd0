/*
 * Drives the lesson planning screen for group 101 and subject 11 under Robolectric. planning()
 * reaches it by tapping a card on the journals tab and picking lesson planning from the sheet that
 * opens. It returns only once the list holds LessonPlanningLesson items. lessons() and todayRow()
 * read the RecyclerView's adapter items and today's bound row. The tests check the titles and
 * lesson count against StandIns.school.state, the screens that row taps start, and the period and
 * journal menu items. StandIns is started once before all tests of the class and stopped after
 * them, while AppRule applies to each test.
 */
package ru.jaltatec.teacherjournal.ui.journal

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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
import ru.jaltatec.teacherjournal.core.utils.DateFormat
import ru.jaltatec.teacherjournal.core.view.BaseItemAdapter
import ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.data.LessonPlanningLesson
import ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.view.LessonPlanningActivity
import ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.view.LessonPlanningFragment
import ru.jaltatec.teacherjournal.ui.journal.view.JournalDetailsActivity
import ru.jaltatec.teacherjournal.ui.lesson.view.AddLessonWorkActivity
import ru.jaltatec.teacherjournal.ui.lesson.view.EditLessonWorkActivity
import ru.jaltatec.teacherjournal.ui.lesson.view.ManageLessonActivity

@RunWith(RobolectricTestRunner::class)
class LessonPlanningTest {
    companion object {
        @JvmStatic @BeforeClass fun startStandIns() = StandIns.start(chat = false)
        @JvmStatic @AfterClass fun stopStandIns() = StandIns.stop()
    }

    @get:Rule val rule = AppRule()

    /** Lesson planning of 5А mathematics, opened from the journals tab through the action sheet. */
    private fun planning(): LessonPlanningActivity {
        val page = Journals.subjectPage(Journals.tab())
        // Taps the card for 101 and 11, the same numbers the expected lesson count below filters
        // groupId and subjectId by.
        Journals.tapCard(page.requireView(), 101, 11)
        Journals.dialog(page.childFragmentManager).requireView().findViewById<View>(R.id.lessonPlanning)!!.performClick()
        val planning = App.nextActivity(LessonPlanningActivity::class.java).get()
        // A non-empty list is required before returning; otherwise todayRow's indexOfFirst could
        // give -1 and scroll nowhere.
        App.waitUntil("lessons listed") { lessons(planning).isNotEmpty() }
        return planning
    }

    private fun list(a: LessonPlanningActivity) = a.findViewById<RecyclerView>(R.id.lessonPlanningRecyclerView)!!
    /**
     * filterIsInstance drops any adapter items that are not LessonPlanningLesson, so sizes compare
     * lessons only.
     */
    private fun lessons(a: LessonPlanningActivity) = (list(a).adapter as BaseItemAdapter).items.filterIsInstance<LessonPlanningLesson>()

    /** The row of today's lesson, scrolled into view. */
    private fun todayRow(a: LessonPlanningActivity): View {
        // The index is taken in the full adapter list, not the filtered lessons, because
        // scrollToPosition and findViewHolderForAdapterPosition use adapter positions. A null date
        // counts as 0 and so is never today.
        val pos = (list(a).adapter as BaseItemAdapter).items.indexOfFirst { it is LessonPlanningLesson && DateFormat.isToday(it.lesson.date ?: 0) }
        list(a).scrollToPosition(pos)
        var row: View? = null
        // The holder exists only after the scroll has been laid out, so the lookup is repeated
        // inside the wait until it yields a view.
        App.waitUntil("today's row") { row = list(a).findViewHolderForAdapterPosition(pos)?.itemView; row != null }
        return row!!
    }

    @Test
    fun lessonsOfThePeriodWithTheNextLessonsHomework() {
        val planning = planning()
        assertEquals("5, А, Математика", planning.supportActionBar?.title?.toString())
        assertEquals("1 полугодие", planning.supportActionBar?.subtitle?.toString())
        val s = StandIns.school.state
        val period = s.periods.first { it.isCurrent }.id
        // The count has no status filter, so cancelled lessons of the current period are expected
        // in the list too; it is read under the lock of s.
        val expected = synchronized(s) { s.lessons.values.count { it.groupId == 101L && it.subjectId == 11L && it.periodId == period } }
        App.waitUntil("all lessons of the period") { lessons(planning).size == expected }
        // Looked up on each call rather than kept, because the list items are replaced as the
        // period's data arrives.
        fun today() = lessons(planning).first { DateFormat.isToday(it.lesson.date ?: 0) }
        App.waitUntil("today's homework stored") { today().lesson.works.orEmpty().any { it.isHomework } }
        val today = today()
        assertEquals(listOf("Повторить правила сложения дробей"), today.lesson.works!!.filter { it.isHomework }.map { it.text })
        App.waitUntil("today's theme drawn") {
            todayRow(planning).findViewById<android.widget.TextView>(R.id.lessonTheme)!!.text.toString() == "Вычитание дробей"
        }
    }

    @Test
    fun rowActions() {
        val planning = planning()
        todayRow(planning).findViewById<View>(R.id.lessonTheme)!!.performClick()
        Journals.started(ManageLessonActivity::class.java)

        todayRow(planning).findViewById<View>(R.id.addHomework)!!.performClick()
        val homework = Journals.started(AddLessonWorkActivity::class.java).getSerializableExtra("Work") as Work
        // Picks the earliest lesson dated after today's lesson; the homework draft from today's
        // row must point at that lesson, not at today's.
        val tomorrow = lessons(planning).filter { (it.lesson.date ?: 0) > (lessons(planning).first { l -> DateFormat.isToday(l.lesson.date ?: 0) }.lesson.date ?: 0) }
            .minByOrNull { it.lesson.date ?: 0 }!!.lesson
        assertEquals(tomorrow.id, homework.lessonId)
        assertEquals("Homework", homework.workType)

        val homeworkText = "Повторить правила сложения дробей"
        // the list is drawn again as the period's lessons and works arrive: today's row is looked up anew until it shows the homework
        App.waitUntil("today's homework shown") { Journals.views(todayRow(planning)).any { it is android.widget.TextView && it.text.toString() == homeworkText } }
        // Tapping the homework text on today's row must open the edit screen for that work.
        Journals.tapText(todayRow(planning), homeworkText)
        Journals.started(EditLessonWorkActivity::class.java)

        // The noMarks view on the row leads to the journal details screen.
        todayRow(planning).findViewById<View>(R.id.noMarks)!!.performClick()
        Journals.started(JournalDetailsActivity::class.java)
    }

    @Test
    fun menuChangesPeriodAndOpensTheJournal() {
        val planning = planning()
        shadowOf(planning).clickMenuItem(R.id.reportingPeriod)
        // The period dialog belongs to the fragment's child fragment manager, so the fragment is
        // found first by its "lessonPlanningFragment" tag.
        val fragment = planning.supportFragmentManager.findFragmentByTag("lessonPlanningFragment") as LessonPlanningFragment
        Journals.tapText(Journals.dialog(fragment.childFragmentManager).requireView(), "2 полугодие")
        // The subtitle shows the chosen period, so its change marks that the switch took effect.
        App.waitUntil("second period") { planning.supportActionBar?.subtitle?.toString() == "2 полугодие" }
        shadowOf(planning).clickMenuItem(R.id.journal)
        Journals.started(JournalDetailsActivity::class.java)
    }
}
