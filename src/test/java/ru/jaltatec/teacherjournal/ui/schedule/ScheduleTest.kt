/*
 * These Robolectric tests drive the schedule tab of the main screen, with the Schedule object
 * providing shared steps and StandIns.school's lessons serving as the expected data. Schedule
 * opens the tab and turns a lesson's epoch seconds into a local date in the system zone. To reach
 * a date, it moves the WeeklyView strip one week at a time with the header arrows until the right
 * week shows, then taps the day. waitForDay blocks until the presenter's adapter holds exactly
 * that day's lessons for the teacher, and row scrolls a lesson into view and returns its laid-out
 * row. The tests cover windows in a day's list, week download and pull to refresh, trouble dots,
 * row taps with their homework and journal actions, and reloading after a school choice.
 */
package ru.jaltatec.teacherjournal.ui.schedule

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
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
import ru.jaltatec.teacherjournal.core.database.customObjects.LessonWindow
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.ui.journal.view.JournalDetailsActivity
import ru.jaltatec.teacherjournal.ui.lesson.view.AddLessonWorkActivity
import ru.jaltatec.teacherjournal.ui.lesson.view.LessonDetailsActivity
import ru.jaltatec.teacherjournal.ui.schedule.view.ScheduleFragment
import ru.jaltatec.teacherjournal.ui.schedule.view.adapter.ScheduleViewHolder
import ru.symetro.weeklyview.WeeklyView
import stubs.school.LessonJ
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit

/** Shared steps of the lesson area's tests: the schedule tab, its week strip and its rows. */
object Schedule {
    /**
     * This single zone is used both to turn lesson seconds into dates and to compute today, so the
     * two always agree.
     */
    val zone: ZoneId = ZoneId.systemDefault()

    fun open(): ScheduleFragment {
        val main = App.mainScreen()
        return App.showTab(main, R.id.bottom_navigation_schedule) as ScheduleFragment
    }

    /**
     * lesson.date is in epoch seconds. A lesson near midnight can fall on a different local date
     * than its UTC date.
     */
    fun dayOf(lesson: LessonJ): LocalDate = Instant.ofEpochSecond(lesson.date).atZone(zone).toLocalDate()

    /** The stand-in's lesson of the teacher on [day] with [number]. */
    fun lesson(day: LocalDate, number: Int): LessonJ = StandIns.school.state.lessons.values
        .first { dayOf(it) == day && it.number == number }

    fun weekly(page: ScheduleFragment): WeeklyView = page.requireView().findViewById<WeeklyView>(R.id.weeklyView)!!

    private fun selected(page: ScheduleFragment): LocalDate {
        // The selected day is read by reflection from WeeklyView's private selectedMillis field,
        // so renaming that field breaks showDay.
        val millis = WeeklyView::class.java.getDeclaredField("selectedMillis").apply { isAccessible = true }
            .getLong(weekly(page))
        return Instant.ofEpochMilli(millis).atZone(zone).toLocalDate()
    }

    /**
     * Child 0 is the header, whose children 0 and 2 act as the back and forward arrows. Child 1
     * holds the seven day labels, starting with Monday.
     */
    fun header(page: ScheduleFragment) = weekly(page).getChildAt(0) as ViewGroup
    fun dayViews(page: ScheduleFragment): List<TextView> =
        (weekly(page).getChildAt(1) as ViewGroup).let { days -> (0 until days.childCount).map { days.getChildAt(it) as TextView } }

    /**
     * dayOfWeek.value runs from 1 for Monday to 7 for Sunday. For a Wednesday the 10th this
     * subtracts 2 days, giving Monday the 8th.
     */
    private fun monday(d: LocalDate) = d.minusDays((d.dayOfWeek.value - 1).toLong())

    /** Taps the week arrows until [day]'s week shows, then taps the day, as a user does. */
    fun showDay(page: ScheduleFragment, day: LocalDate) {
        // Weeks are compared by their Mondays, and the selection is read again on every pass. Each
        // pass taps back when the target's Monday is earlier and forward otherwise, so a target
        // two weeks back takes two taps.
        while (monday(selected(page)) != monday(day)) {
            header(page).getChildAt(if (monday(day) < monday(selected(page))) 0 else 2).performClick()
        }
        // The label index is the day of the week minus one, so Sunday is index 6.
        dayViews(page)[day.dayOfWeek.value - 1].performClick()
    }

    /** Waits until the day's list shows exactly the lessons the stand-in has for the teacher that day. */
    fun waitForDay(page: ScheduleFragment, day: LocalDate): List<Any> {
        // The expected ids and the adapter's Lesson ids are both sorted before comparing. Order
        // and window items therefore do not matter, but an extra or missing lesson keeps the wait
        // going.
        val expected = StandIns.school.state.lessons.values
            .filter { dayOf(it) == day && it.teacherUserId == StandIns.school.teacher.userId }.map { it.id }.sorted()
        App.waitUntil("lessons of $day shown") {
            page.presenter.adapter.items.filterIsInstance<Lesson>().map { it.id!! }.sorted() == expected
        }
        // The full item list is returned, LessonWindow entries included, so callers can check the
        // order of lessons and windows together.
        return page.presenter.adapter.items
    }

    /** The row of [lessonId] in the list, once laid out. */
    fun row(page: ScheduleFragment, lessonId: Long): View {
        val recycler = page.requireView().findViewById<RecyclerView>(R.id.scheduleRecyclerView)!!
        var row: View? = null
        App.waitUntil("row of lesson $lessonId laid out") {
            // The position is looked up again on every attempt, because the list can refill
            // between attempts. While the lesson is absent, pos is -1, no holder is found, and the
            // wait continues.
            val pos = page.presenter.adapter.items.indexOfFirst { it is Lesson && it.id == lessonId }
            if (pos >= 0) recycler.scrollToPosition(pos) // as the user scrolls to it
            row = recycler.findViewHolderForAdapterPosition(pos)?.itemView
            row != null
        }
        return row!!
    }
}

@RunWith(RobolectricTestRunner::class)
class ScheduleTest {
    companion object {
        @JvmStatic @BeforeClass fun startStandIns() = StandIns.start(chat = false)
        @JvmStatic @AfterClass fun stopStandIns() = StandIns.stop()
    }

    @get:Rule val rule = AppRule()

    /**
     * today is recomputed on every read, not stored once.
     */
    private val today: LocalDate get() = LocalDate.now(Schedule.zone)

    @Test
    fun theDayListsItsLessonsWithWindowsForMissingNumbers() {
        val page = Schedule.open()
        // the timetable has lessons 1, 2 and 5 of the teacher on Mondays, Wednesdays, Fridays and Sundays
        val day = (-7L..7L).map { today.plusDays(it) }.first { it.dayOfWeek.value in listOf(1, 3, 5, 7) && it != today }
        Schedule.showDay(page, day)
        val items = Schedule.waitForDay(page, day)

        // Numbers 3 and 4 have no lesson, so windows W3 and W4 must sit between lessons 2 and 5,
        // with nothing after lesson 5.
        assertEquals(listOf("L1", "L2", "W3", "W4", "L5"), items.map {
            if (it is Lesson) "L${it.number}" else "W${(it as LessonWindow).number}"
        })
    }

    @Test
    fun weekChangeAndSwipeDownloadTheWeek() {
        val page = Schedule.open()
        // the week after this one is not stored until the strip moves there
        Schedule.header(page).getChildAt(2).performClick()
        // One tap forward is expected to select the same weekday one week later, which is today
        // plus 7.
        val day = today.plusDays(7)
        Schedule.waitForDay(page, day)

        // a new theme on the server reaches the list when the user pulls to refresh
        val lesson = Schedule.lesson(day, 1)
        // Only the StandIns state changes here, so the list can show the new theme only after the
        // refresh fetches it.
        synchronized(StandIns.school.state) { lesson.theme = "Деление дробей" }
        val swipe = page.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)!!
        // The listener set on the layout is kept in its private mListener field. Calling it
        // directly stands in for the pull without performing any drag.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener
        listener.onRefresh() // what the pull gesture calls
        App.waitUntil("new theme shown") {
            (Schedule.row(page, lesson.id).findViewById<TextView>(R.id.theme)!!).text == "Деление дробей"
        }
        // Besides showing the new theme, the refresh must also clear the refreshing state.
        App.waitUntil("progress hidden") { !swipe.isRefreshing }
    }

    @Test
    fun weekStripShowsTroubleDotsOnDaysWithTroubles() {
        val page = Schedule.open()
        Schedule.header(page).getChildAt(0).performClick() // last week: every lesson is past
        // This is last week's Monday. For a Wednesday (value 3) it goes back 3 + 6 = 9 days.
        val monday = today.minusDays((today.dayOfWeek.value + 6).toLong())
        // The wait targets today's weekday one week back, which the back arrow is expected to
        // select.
        Schedule.waitForDay(page, monday.plusDays((today.dayOfWeek.value - 1).toLong()))

        // Each trouble entry lists lesson ids under noGrades and noHomeworks. Those two lists
        // together give the days that should carry a dot.
        val troubleLessons = StandIns.school.state.troubles(StandIns.school.teacher)
            .flatMap { (it["noGrades"] as List<*>) + (it["noHomeworks"] as List<*>) }
        val troubleDays = troubleLessons.map { Schedule.dayOf(StandIns.school.state.lessons.getValue(it as Long)) }.toSet()
        // There is one boolean per day from Monday to Sunday. Requiring at least one true value
        // keeps the test from passing on a week with no dots at all.
        val expected = (0L..6L).map { monday.plusDays(it) in troubleDays }
        assertTrue(expected.any { it })
        App.waitUntil("dots drawn") {
            // A dot counts as present when the label has a bottom compound drawable, which is
            // index 3 of compoundDrawables.
            Schedule.dayViews(page).map { it.compoundDrawables[3] != null } == expected
        }
    }

    @Test
    fun tappingARowOpensTheLessonCard() {
        val page = Schedule.open()
        val lesson = Schedule.lesson(today, 1)
        Schedule.showDay(page, today)
        Schedule.waitForDay(page, today)

        Schedule.row(page, lesson.id).performClick()

        val card = App.nextActivity(LessonDetailsActivity::class.java).get()
        // The card receives the lesson id in the long extra "Lesson". A missing extra reads as 0
        // and fails the check.
        assertEquals(lesson.id, card.intent.getLongExtra("Lesson", 0))
    }

    @Test
    fun addHomeworkFromAFutureRowWithoutHomework() {
        val page = Schedule.open()
        val day = today.plusDays(1)
        val lesson = Schedule.lesson(day, 2) // tomorrow's lesson 2 has no homework
        Schedule.showDay(page, day)
        Schedule.waitForDay(page, day)

        val row = Schedule.row(page, lesson.id)
        assertEquals(App.app.getString(R.string.add_hw), row.findViewById<TextView>(R.id.addHomework)!!.text)
        row.findViewById<View>(R.id.addHomeworkContainer)!!.performClick()

        val screen = App.nextActivity(AddLessonWorkActivity::class.java).get()
        val draft = screen.intent.getSerializableExtra("Work") as Work
        assertEquals(lesson.id, draft.lessonId)
        assertEquals("Homework", draft.workType)
        assertEquals(2L, draft.workTypeId)

        // the same row, reused for a lesson the teacher may only view, offers nothing
        val item = page.presenter.adapter.items.first { it is Lesson && it.id == lesson.id } as Lesson
        // The row's holder is rebound directly with a copy whose permissions is "View", so the
        // same view shows how a view-only lesson is bound.
        val holder = page.requireView().findViewById<RecyclerView>(R.id.scheduleRecyclerView)!!.getChildViewHolder(row)
        (holder as ScheduleViewHolder).bindTo(item.copy(permissions = "View"))
        // The whole add-homework group must be GONE; INVISIBLE would fail this check.
        assertEquals(View.GONE, holder.viewBinding.addHomeworkGroup.visibility)
    }

    @Test
    fun aPastLessonWithoutMarksNotHeldOpensTheJournal() {
        // three days ago lesson 1 has no marks; the teacher has not marked it held
        val day = today.minusDays(3)
        val lesson = Schedule.lesson(day, 1)
        // lessonHeld is cleared in the StandIns state before the tab opens, so the first load
        // already carries the cleared value.
        synchronized(StandIns.school.state) { lesson.lessonHeld = false }
        val page = Schedule.open()
        Schedule.showDay(page, day)
        Schedule.waitForDay(page, day)

        val row = Schedule.row(page, lesson.id)
        // For such a lesson the row's action reads no_marks, and tapping its container opens the
        // journal instead of a homework draft.
        App.waitUntil("no-marks action shown") {
            row.findViewById<TextView>(R.id.addHomework)!!.text == App.app.getString(R.string.no_marks)
        }
        row.findViewById<View>(R.id.addHomeworkContainer)!!.performClick()

        val journal = App.nextActivity(JournalDetailsActivity::class.java)
        // The extras of the journal intent are scanned for Subject values. single() requires
        // exactly one, and its id must match the lesson's subject.
        assertEquals(lesson.subjectId, (journal.intent.extras!!.keySet().mapNotNull { journal.intent.extras!!.get(it) }
            .filterIsInstance<ru.jaltatec.teacherjournal.core.database.entity.Subject>().single()).id)
    }

    @Test
    fun choosingTheSchoolReloadsTheWeek() {
        val page = Schedule.open()
        Schedule.showDay(page, today)
        Schedule.waitForDay(page, today)
        val lesson = Schedule.lesson(today, 2)
        // Only the StandIns theme changes, so the new text can appear only once the school choice
        // reloads the week.
        synchronized(StandIns.school.state) { lesson.theme = "Новая тема" }

        val main = page.requireActivity() as ru.jaltatec.teacherjournal.ui.main.view.MainActivity
        // The single school offered is chosen by the first element of its entry. Choosing that
        // same school is enough to reload the week.
        App.chooseSchool(main, App.schoolsShown(main, 1).single().first)

        App.waitUntil("new theme shown") {
            Schedule.row(page, lesson.id).findViewById<TextView>(R.id.theme)!!.text == "Новая тема"
        }
    }
}
