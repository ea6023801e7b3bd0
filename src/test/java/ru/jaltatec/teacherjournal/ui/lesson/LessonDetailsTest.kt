/*
 * Tests the lesson card, LessonDetailsActivity, under Robolectric against lessons that
 * Schedule.lesson picks by day and number. The Card object holds steps LessonThemeTest also uses.
 * open() starts the main screen and opens the card, text() and rows() read its views, and
 * runWorkers() releases enqueued WorkManager runs. Several tests change the server's lesson in
 * beforeOpen, so the card's own refresh on opening shows a known value. Until that value appears,
 * a user action could be overwritten by the refresh. Changes sent through WorkManager are checked
 * to stay off the server until the worker runs.
 */
package ru.jaltatec.teacherjournal.ui.lesson

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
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
import ru.jaltatec.teacherjournal.core.workManager.SyncLessonsWorker
import ru.jaltatec.teacherjournal.ui.journal.view.JournalDetailsActivity
import ru.jaltatec.teacherjournal.ui.lesson.view.AddLessonWorkActivity
import ru.jaltatec.teacherjournal.ui.lesson.view.EditLessonWorkActivity
import ru.jaltatec.teacherjournal.ui.lesson.view.LessonDetailsActivity
import ru.jaltatec.teacherjournal.ui.schedule.Schedule
import stubs.school.AttachmentLessonJ
import stubs.school.LessonJ
import java.time.LocalDate

/** Shared steps of the lesson card's tests. */
object Card {
    /**
     * Logs in and opens the lesson card of [lesson] the way the schedule does; waits until it shows the lesson.
     * [beforeOpen] runs on the main screen, before the card opens.
     */
    fun open(lesson: LessonJ, beforeOpen: () -> Unit = {}): LessonDetailsActivity {
        val main = App.mainScreen()
        beforeOpen()
        LessonDetailsActivity.open(main, lesson.id)
        val card = App.nextActivity(LessonDetailsActivity::class.java).get()
        // A non-empty date and subject mark that the card has bound a lesson, not just inflated
        // its layout.
        App.waitUntil("lesson shown") { text(card, R.id.lessonDate).isNotEmpty() && text(card, R.id.subject).isNotEmpty() }
        return card
    }

    fun text(card: LessonDetailsActivity, id: Int) = card.findViewById<TextView>(id)!!.text.toString()

    /**
     * Returns the container's children in order, or an empty list while nothing is drawn.
     */
    fun rows(card: LessonDetailsActivity, containerId: Int): List<View> =
        card.findViewById<ViewGroup>(containerId)!!.let { c -> (0 until c.childCount).map { c.getChildAt(it) } }

    /** Meets the network constraint of the enqueued [worker] runs, as the host does once online; they run. */
    fun runWorkers(worker: Class<*>) {
        // The !! throws unless WorkManager was set up with the test helper for this app.
        val driver = WorkManagerTestInitHelper.getTestDriver(App.app)!!
        // Only runs tagged with the worker's class name and still ENQUEUED are released; running
        // or finished ones are left alone.
        WorkManager.getInstance(App.app).getWorkInfosByTag(worker.name).get()
            .filter { it.state == WorkInfo.State.ENQUEUED }.forEach { driver.setAllConstraintsMet(it.id) }
    }
}

@RunWith(RobolectricTestRunner::class)
class LessonDetailsTest {
    companion object {
        @JvmStatic @BeforeClass fun startStandIns() = StandIns.start(chat = false)
        @JvmStatic @AfterClass fun stopStandIns() = StandIns.stop()
    }

    @get:Rule val rule = AppRule()

    /**
     * Taken in Schedule.zone so the days match those Schedule.lesson looks lessons up by.
     */
    private val today: LocalDate get() = LocalDate.now(Schedule.zone)
    private val state get() = StandIns.school.state

    @Test
    fun theCardShowsTheLessonItsWorksAndTheNextLesson() {
        val lesson = Schedule.lesson(today.minusDays(1), 1) // "Сложение дробей", homework "№ 115-118"
        val card = Card.open(lesson)

        assertEquals("5, А, Математика", Card.text(card, R.id.subject))
        assertEquals("Сложение дробей", Card.text(card, R.id.addThemeButton))
        App.waitUntil("works shown") { Card.rows(card, R.id.homeWorksContainer).isNotEmpty() && Card.rows(card, R.id.worksContainer).isNotEmpty() }
        // single() fails unless exactly one homework row is shown.
        assertEquals("№ 115-118", (Card.rows(card, R.id.homeWorksContainer).single().findViewById<TextView>(R.id.name)!!).text)
        assertEquals("Работа на уроке", (Card.rows(card, R.id.worksContainer).single().findViewById<TextView>(R.id.name)!!).text)
        App.waitUntil("next lesson shown") { card.findViewById<View>(R.id.nextLessonGroup)!!.visibility == View.VISIBLE }
    }

    @Test
    fun pullToRefreshLoadsTheLessonFromTheServer() {
        val lesson = Schedule.lesson(today.minusDays(2), 1)
        // the user pulls once the card's own refresh as it opens has landed (an older answer stores over a newer one)
        val card = Card.open(lesson) { synchronized(state) { lesson.theme = "Дроби" } }
        App.waitUntil("the card's refresh shown") { Card.text(card, R.id.addThemeButton) == "Дроби" }
        // The server changes again, and only a second refresh can bring this theme to the card.
        synchronized(state) { lesson.theme = "Дроби: повторение" }

        // The refresh listener is read from SwipeRefreshLayout's private mListener field by
        // reflection and called directly, as a pull gesture would call it.
        val swipe = card.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)!!
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

        App.waitUntil("new theme shown") { Card.text(card, R.id.addThemeButton) == "Дроби: повторение" }
    }

    @Test
    fun lessonHeldIsStoredUnsyncedAndTheWorkerSyncsIt() {
        val lesson = Schedule.lesson(today.minusDays(2), 2)
        // Precondition: the server has this lesson marked as held.
        assertEquals(true, lesson.lessonHeld)
        // The card refreshes the lesson from the server as it opens and stores that copy over the stored one, so
        // a tap before the refresh lands is lost: the user taps once the card shows the server's newer theme.
        val card = Card.open(lesson) { synchronized(state) { lesson.theme = "Умножение дробей" } }
        App.waitUntil("the card's refresh shown") { Card.text(card, R.id.addThemeButton) == "Умножение дробей" }

        // The tap must turn the lesson to not held, stored locally and queued for sync.
        card.findViewById<View>(R.id.checkImageView)!!.performClick()

        // A SyncLessonsWorker run under its class-name tag shows the change was queued.
        App.waitUntil("sync enqueued") {
            WorkManager.getInstance(App.app).getWorkInfosByTag(SyncLessonsWorker::class.java.name).get().isNotEmpty()
        }
        assertEquals(true, synchronized(state) { lesson.lessonHeld }) // not sent before the network is there
        Card.runWorkers(SyncLessonsWorker::class.java)
        App.waitUntil("server has the lesson not held") { synchronized(state) { lesson.lessonHeld } == false }
    }

    @Test
    fun addHomeworkForThisAndTheNextLesson() {
        val lesson = Schedule.lesson(today.minusDays(2), 2)
        val card = Card.open(lesson)

        // The draft for this lesson must carry this lesson's id and the "Homework" type.
        card.findViewById<View>(R.id.addTodayHomeworkTextView)!!.performClick()
        val draft = App.nextActivity(AddLessonWorkActivity::class.java).get().intent.getSerializableExtra("Work") as Work
        assertEquals(lesson.id, draft.lessonId)
        assertEquals("Homework", draft.workType)

        App.waitUntil("next lesson shown") { card.findViewById<View>(R.id.nextLessonGroup)!!.visibility == View.VISIBLE }
        card.findViewById<View>(R.id.addNextLessonHomeworkButton)!!.performClick()
        val next = App.nextActivity(AddLessonWorkActivity::class.java).get().intent.getSerializableExtra("Work") as Work
        // The expected next lesson is the earliest later lesson of the same group and subject that
        // is not cancelled; minBy throws if there is none.
        val expected = state.lessons.values.filter { it.groupId == lesson.groupId && it.subjectId == lesson.subjectId &&
            it.date > lesson.date && it.status != "Cancelled" }.minBy { it.date }
        assertEquals(expected.id, next.lessonId)
        assertEquals("Homework", next.workType)
    }

    @Test
    fun addMarkedWorkOnlyOnOwnLessonsNotCancelled() {
        val own = Card.open(Schedule.lesson(today.minusDays(1), 2))
        App.waitUntil("add work shown") { own.findViewById<View>(R.id.addWork)!!.visibility == View.VISIBLE }
        own.findViewById<View>(R.id.addWork)!!.performClick()
        val screen = App.nextActivity(AddLessonWorkActivity::class.java).get()
        // a draft without a type: the new-work screen picks its default, the third of the school's types
        assertEquals("Контрольная работа", screen.findViewById<TextView>(R.id.workType)!!.text.toString())
        // The later cards are opened with own as the context passed to LessonDetailsActivity.open.
        own.finish()

        val cancelled = LessonDetailsActivity::class.java.let {
            LessonDetailsActivity.open(own, Schedule.lesson(today.minusDays(3), 2).id)
            App.nextActivity(it).get()
        }
        // A cancelled lesson is recognised by the cancellation text in numberAndPlace, compared
        // ignoring case.
        App.waitUntil("cancelled lesson shown") { Card.text(cancelled, R.id.numberAndPlace).contains("ОТМЕН", ignoreCase = true) }
        // Waits for the works to be drawn, so addWork is checked only after the card has finished
        // binding.
        App.waitUntil("works drawn") { Card.rows(cancelled, R.id.worksContainer).isNotEmpty() }
        assertEquals(View.GONE, cancelled.findViewById<View>(R.id.addWork)!!.visibility)

        val peers = LessonDetailsActivity::class.java.let {
            LessonDetailsActivity.open(own, Schedule.lesson(today.minusDays(1), 3).id) // the peer's Russian lesson in 5A
            App.nextActivity(it).get()
        }
        App.waitUntil("peer's lesson shown") { Card.text(peers, R.id.subject).contains("Русский язык") }
        App.waitUntil("works drawn") { Card.rows(peers, R.id.homeWorksContainer).isNotEmpty() }
        // On another teacher's lesson the add work button must be gone as well.
        assertEquals(View.GONE, peers.findViewById<View>(R.id.addWork)!!.visibility)
    }

    @Test
    fun homeworkRowEditsItAndAWorkRowOpensTheJournalAtIt() {
        val lesson = Schedule.lesson(today.minusDays(1), 1)
        val card = Card.open(lesson)
        App.waitUntil("works shown") { Card.rows(card, R.id.homeWorksContainer).isNotEmpty() && Card.rows(card, R.id.worksContainer).isNotEmpty() }

        // The only homework row opens the edit screen with that Work.
        Card.rows(card, R.id.homeWorksContainer).single().performClick()
        val edited = App.nextActivity(EditLessonWorkActivity::class.java).get().intent.getSerializableExtra("Work") as Work
        assertEquals("№ 115-118", edited.text)

        Card.rows(card, R.id.worksContainer).single().performClick()
        val journal = App.nextActivity(JournalDetailsActivity::class.java).intent
        // The Work is taken from whichever extra holds one, whatever its key; there must be
        // exactly one.
        val work = journal.extras!!.keySet().map { journal.extras!!.get(it) }.filterIsInstance<Work>().single()
        assertEquals("CommonWork", work.workType)
        assertEquals(lesson.id, work.lessonId)
    }

    @Test
    fun nextLessonOpensInPlaceAndAFileOpensItsLink() {
        val lesson = Schedule.lesson(today.minusDays(2), 1)
        // The first homework of the lesson in the server state gets the attachment before the card
        // opens.
        val homework = synchronized(state) { state.works.values.first { it.lessonId == lesson.id && it.workType == "Homework" } }
        val link = "${StandIns.school.baseUrl}files/f1/plan.pdf"
        synchronized(state) { homework.attachments += AttachmentLessonJ("f1", lesson.id, homework.id, "pdf", link, "plan.pdf") }
        val card = Card.open(lesson)

        App.waitUntil("file shown") { Card.rows(card, R.id.filesContainer).isNotEmpty() }
        Card.rows(card, R.id.filesContainer).single().performClick()
        // Started activities are drained until one with ACTION_VIEW; first() throws if none was
        // started.
        val view = generateSequence { shadowOf(App.app).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
        assertEquals(link, view.dataString)

        App.waitUntil("next lesson shown") { card.findViewById<View>(R.id.nextLessonGroup)!!.visibility == View.VISIBLE }
        // The next lesson opens in the same activity. Its theme is the one the first test reads
        // for yesterday's first lesson.
        card.findViewById<View>(R.id.nextLessonInfo)!!.performClick()
        App.waitUntil("next lesson's theme shown") { Card.text(card, R.id.addThemeButton) == "Сложение дробей" }
        assertTrue(Card.text(card, R.id.lessonDate).isNotEmpty())
    }
}
