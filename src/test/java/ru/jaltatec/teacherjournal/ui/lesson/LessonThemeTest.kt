/*
 * Edits a lesson's theme and description on ManageLessonActivity, opened from the lesson card's
 * theme button, and checks both on the server state. editTheme() opens the screen, fills both
 * fields and saves. One test expects the values sent at once. The other switches StandIns.school
 * offline and expects the save stored locally, with a SyncLessonsWorker run enqueued. It then
 * restores the connection and runs the worker.
 */
package ru.jaltatec.teacherjournal.ui.lesson

import android.widget.EditText
import androidx.work.WorkManager
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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
import ru.jaltatec.teacherjournal.core.workManager.SyncLessonsWorker
import ru.jaltatec.teacherjournal.ui.lesson.view.ManageLessonActivity
import ru.jaltatec.teacherjournal.ui.schedule.Schedule
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class LessonThemeTest {
    companion object {
        @JvmStatic @BeforeClass fun startStandIns() = StandIns.start(chat = false)
        @JvmStatic @AfterClass fun stopStandIns() = StandIns.stop()
    }

    @get:Rule val rule = AppRule()

    private val state get() = StandIns.school.state

    private fun editTheme(lessonDay: LocalDate, number: Int, theme: String, description: String): ManageLessonActivity {
        val lesson = Schedule.lesson(lessonDay, number)
        val card = Card.open(lesson)
        card.findViewById<android.view.View>(R.id.addThemeButton)!!.performClick()
        val screen = App.nextActivity(ManageLessonActivity::class.java).get()
        screen.findViewById<EditText>(R.id.lessonTheme)!!.setText(theme)
        screen.findViewById<EditText>(R.id.postText)!!.setText(description)
        shadowOf(screen).clickMenuItem(R.id.save)
        return screen
    }

    @Test
    fun themeAndDescriptionAreSavedAndSent() {
        // The same lesson editTheme looks up, tomorrow's second lesson, kept here to read its
        // server fields.
        val lesson = Schedule.lesson(LocalDate.now(Schedule.zone).plusDays(1), 2)
        val screen = editTheme(LocalDate.now(Schedule.zone).plusDays(1), 2, "Проценты: задачи", "Решаем задачи на проценты")

        // Saving closes the screen; the theme and description must then reach the server.
        App.waitUntil("screen closed") { screen.isFinishing }
        App.waitUntil("server has the theme") { synchronized(state) { lesson.theme to lesson.description } ==
            ("Проценты: задачи" to "Решаем задачи на проценты") }
    }

    @Test
    fun savedOfflineThenSyncedByTheWorker() {
        val day = LocalDate.now(Schedule.zone).plusDays(2)
        val lesson = Schedule.lesson(day, 1)
        val card = Card.open(lesson)
        // Offline is set only after the card has opened. The finally block restores it even if an
        // assertion fails, so later tests in the class share a server that is online.
        StandIns.school.offline = true
        try {
            card.findViewById<android.view.View>(R.id.addThemeButton)!!.performClick()
            val screen = App.nextActivity(ManageLessonActivity::class.java).get()
            screen.findViewById<EditText>(R.id.lessonTheme)!!.setText("Дроби без сети")
            screen.findViewById<EditText>(R.id.postText)!!.setText("Записано офлайн")
            shadowOf(screen).clickMenuItem(R.id.save)
            App.waitUntil("screen closed") { screen.isFinishing }
            // The card shows the locally stored theme while the server cannot be reached.
            App.waitUntil("the card shows the stored theme") { Card.text(card, R.id.addThemeButton) == "Дроби без сети" }
            App.waitUntil("sync enqueued") {
                WorkManager.getInstance(App.app).getWorkInfosByTag(SyncLessonsWorker::class.java.name).get().isNotEmpty()
            }
            // The server's theme stays null until the worker runs.
            assertEquals(null, synchronized(state) { lesson.theme })
        } finally {
            StandIns.school.offline = false
        }
        // Back online, the released worker sends the stored theme and description.
        Card.runWorkers(SyncLessonsWorker::class.java)
        App.waitUntil("server has the theme") { synchronized(state) { lesson.theme } == "Дроби без сети" }
        assertEquals("Записано офлайн", synchronized(state) { lesson.description })
    }
}
