package ru.jaltatec.teacherjournal.ui.lesson

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.jaltatec.teacherjournal.App
import ru.jaltatec.teacherjournal.AppRule
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.StandIns
import ru.jaltatec.teacherjournal.core.UploadIntentService
import ru.jaltatec.teacherjournal.core.workManager.SyncWorksWorker
import ru.jaltatec.teacherjournal.ui.lesson.view.AddLessonWorkActivity
import ru.jaltatec.teacherjournal.ui.lesson.view.EditLessonWorkActivity
import ru.jaltatec.teacherjournal.ui.schedule.Schedule
import stubs.school.WorkJ
import java.io.File
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class LessonWorkTest {
    companion object {
        @JvmStatic @BeforeClass fun startStandIns() = StandIns.start(chat = false)
        @JvmStatic @AfterClass fun stopStandIns() = StandIns.stop()
    }

    @get:Rule val rule = AppRule()

    private val state get() = StandIns.school.state
    private val today: LocalDate get() = LocalDate.now(Schedule.zone)

    private fun worksOf(lessonId: Long): List<WorkJ> = synchronized(state) { state.works.values.filter { it.lessonId == lessonId } }

    /** Opens the card of [lessonId] and taps [buttonId]; returns the new-work screen it opens. */
    private fun newWork(lessonId: Long, buttonId: Int): AddLessonWorkActivity {
        val card = Card.open(state.lessons.getValue(lessonId))
        App.waitUntil("works drawn") { Card.rows(card, R.id.worksContainer).isNotEmpty() }
        card.findViewById<View>(buttonId)!!.performClick()
        return App.nextActivity(AddLessonWorkActivity::class.java).get()
    }

    /** Taps [fieldId] and picks [name] in the bottom sheet it opens. */
    private fun pick(screen: FragmentActivity, fieldId: Int, name: String) {
        screen.findViewById<View>(fieldId)!!.performClick()
        var row: View? = null
        App.waitUntil("choices shown") {
            val list = screen.supportFragmentManager.findFragmentByTag("BottomSheetRecyclerViewDialog")?.view
                ?.findViewById<RecyclerView>(R.id.markTypesRecyclerView)
            row = list?.let { l -> (0 until l.childCount).map { l.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.file_name)?.text == name } }
            row != null
        }
        row!!.performClick()
        App.waitUntil("choice shown") { screen.findViewById<TextView>(fieldId)!!.text == name }
    }

    private fun type(screen: Activity, text: String) = screen.findViewById<EditText>(R.id.workDescription)!!.setText(text)

    @Test
    fun newHomeworkNeedsTextThenIsCreatedOnTheServer() {
        val lesson = Schedule.lesson(today.plusDays(1), 2)
        val screen = newWork(lesson.id, R.id.addTodayHomeworkTextView)
        assertEquals(App.app.getString(R.string.new_home_work), screen.title)

        shadowOf(screen).clickMenuItem(R.id.save)
        assertEquals(App.app.getString(R.string.homework_text_is_empty), ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)

        type(screen, "Учебник, с. 54, № 3")
        pick(screen, R.id.markType, "Пятибалльная")
        screen.findViewById<CompoundButton>(R.id.visibilitySwitcher)!!.apply { isChecked = false; isChecked = true }
        shadowOf(screen).clickMenuItem(R.id.save)

        App.waitUntil("screen closed") { screen.isFinishing }
        val created = worksOf(lesson.id).single { it.workType == "Homework" }
        assertEquals("Учебник, с. 54, № 3", created.text)
        assertEquals("Mark5", created.markType)
        assertEquals(true, created.isVisibleInJournal)
    }

    @Test
    fun newMarkedWorkWithThePickedTypeAndMarkSystem() {
        val lesson = Schedule.lesson(today.plusDays(1), 2)
        val screen = newWork(lesson.id, R.id.addWork)
        assertEquals(App.app.getString(R.string.new_work), screen.title)

        pick(screen, R.id.workType, "Тест")
        pick(screen, R.id.markType, "Зачётная")
        type(screen, "Тест по теме «Дроби»")
        shadowOf(screen).clickMenuItem(R.id.save)

        App.waitUntil("screen closed") { screen.isFinishing }
        val created = worksOf(lesson.id).single { it.workType == "LessonTest" }
        assertEquals("Pass", created.markType)
        assertEquals("Тест по теме «Дроби»", created.text)
    }

    @Test
    fun editedHomeworkIsStoredAndSyncedByTheWorker() {
        val lesson = Schedule.lesson(today.minusDays(1), 1) // homework "№ 115-118"
        val card = Card.open(lesson)
        App.waitUntil("homework shown") { Card.rows(card, R.id.homeWorksContainer).isNotEmpty() }
        Card.rows(card, R.id.homeWorksContainer).single().performClick()
        val screen = App.nextActivity(EditLessonWorkActivity::class.java).get()
        App.waitUntil("homework loaded") { screen.findViewById<EditText>(R.id.workDescription)!!.text.toString() == "№ 115-118" }

        type(screen, "")
        shadowOf(screen).clickMenuItem(R.id.save)
        assertEquals(App.app.getString(R.string.homework_text_is_empty), ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)

        type(screen, "№ 115-120")
        shadowOf(screen).clickMenuItem(R.id.save)
        App.waitUntil("screen closed") { screen.isFinishing }
        Card.runWorkers(SyncWorksWorker::class.java)
        App.waitUntil("server has the new text") {
            synchronized(state) { worksOf(lesson.id).single { it.workType == "Homework" }.text } == "№ 115-120"
        }
    }
}
