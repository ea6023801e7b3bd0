/*
 * Robolectric tests that drive the lesson-work screens through the real UI against StandIns. Each
 * test opens a lesson card, starts the add or edit screen, fills its fields, presses save in the
 * menu, and then waits until StandIns.school.state holds the expected work. The helpers newWork,
 * pick and type carry the shared UI steps, and worksOf reads the works under the lock on state.
 * ReadOnlyModeTest, further down, stores an old unsynced lesson in the local database to push the
 * app into read-only mode, then checks that the card and the new-work screen offer no changes.
 */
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

    /**
     * This getter re-reads StandIns.school.state on every access instead of keeping one reference.
     */
    private val state get() = StandIns.school.state
    /**
     * The date is taken in Schedule.zone, so that days such as "tomorrow" match the schedule's
     * zone and not the device default.
     */
    private val today: LocalDate get() = LocalDate.now(Schedule.zone)

    /**
     * Filters every work by lessonId while holding the lock on state, and returns a new list that
     * callers can read after the lock is released. The list is empty when the lesson has no works.
     */
    private fun worksOf(lessonId: Long): List<WorkJ> = synchronized(state) { state.works.values.filter { it.lessonId == lessonId } }

    /** Opens the card of [lessonId] and taps [buttonId]; returns the new-work screen it opens. */
    private fun newWork(lessonId: Long, buttonId: Int): AddLessonWorkActivity {
        // Map.getValue throws NoSuchElementException when the lesson id is not in state.lessons.
        val card = Card.open(state.lessons.getValue(lessonId))
        // The button is tapped only after worksContainer has rows, so the click lands on a fully
        // drawn card.
        App.waitUntil("works drawn") { Card.rows(card, R.id.worksContainer).isNotEmpty() }
        card.findViewById<View>(buttonId)!!.performClick()
        return App.nextActivity(AddLessonWorkActivity::class.java).get()
    }

    /** Taps [fieldId] and picks [name] in the bottom sheet it opens. */
    private fun pick(screen: FragmentActivity, fieldId: Int, name: String) {
        screen.findViewById<View>(fieldId)!!.performClick()
        // The wait lambda sets row on every poll. It stays null until a row showing name appears.
        var row: View? = null
        App.waitUntil("choices shown") {
            // The lookup returns null while the sheet with this tag is not added yet, and then the
            // wait simply polls again.
            val list = screen.supportFragmentManager.findFragmentByTag("BottomSheetRecyclerViewDialog")?.view
                ?.findViewById<RecyclerView>(R.id.markTypesRecyclerView)
            // Only the RecyclerView's attached children are scanned, so the wanted name must be in
            // a row that is laid out.
            row = list?.let { l -> (0 until l.childCount).map { l.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.file_name)?.text == name } }
            row != null
        }
        row!!.performClick()
        // This confirms that the choice made in the sheet has reached the field on the screen.
        App.waitUntil("choice shown") { screen.findViewById<TextView>(fieldId)!!.text == name }
    }

    /**
     * Replaces the description text. The tests pass "" to trigger the empty-text check.
     */
    private fun type(screen: Activity, text: String) = screen.findViewById<EditText>(R.id.workDescription)!!.setText(text)

    @Test
    fun newHomeworkNeedsTextThenIsCreatedOnTheServer() {
        val lesson = Schedule.lesson(today.plusDays(1), 2)
        val screen = newWork(lesson.id, R.id.addTodayHomeworkTextView)
        assertEquals(App.app.getString(R.string.new_home_work), screen.title)

        // The first save happens while the text is empty. It must give the homework_text_is_empty
        // toast and leave the screen open.
        shadowOf(screen).clickMenuItem(R.id.save)
        assertEquals(App.app.getString(R.string.homework_text_is_empty), ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)

        type(screen, "Учебник, с. 54, № 3")
        pick(screen, R.id.markType, "Пятибалльная")
        // Switching off and then on makes the switch report a change toward true, whatever its
        // starting state was.
        screen.findViewById<CompoundButton>(R.id.visibilitySwitcher)!!.apply { isChecked = false; isChecked = true }
        shadowOf(screen).clickMenuItem(R.id.save)

        // Saving finishes the screen asynchronously, so the test waits for that before it reads
        // the server state.
        App.waitUntil("screen closed") { screen.isFinishing }
        // single throws if there is no Homework work or more than one, so this save must create
        // exactly one. The picked "Пятибалльная" is expected to arrive as markType "Mark5".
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

        // The picked labels map to server values: "Тест" becomes workType "LessonTest" and
        // "Зачётная" becomes markType "Pass".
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
    fun fileIsAttachedThroughTheUploadServiceAndDeleted() {
        val lesson = Schedule.lesson(today.plusDays(2), 2)
        val screen = newWork(lesson.id, R.id.addTodayHomeworkTextView)
        type(screen, "Прочитать параграф 12")
        // Both permissions are granted up front, so the attach tap finds them already held.
        shadowOf(App.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)

        screen.findViewById<View>(R.id.attachFile)!!.performClick()
        // unsaved homework: "save first" - the user agrees
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive answer saves the homework first. The test waits until the server holds it
        // before the picker step.
        App.waitUntil("homework created") { worksOf(lesson.id).any { it.workType == "Homework" } }
        // The later waits read attachments from this same WorkJ object, so they rely on the state
        // changing it in place.
        val work = worksOf(lesson.id).single { it.workType == "Homework" }

        // the picker opens; the user picks a file (the host's part: the picker's answer)
        val picker = App.run { var i: Intent? = null; waitUntil("picker started") {
            // Started-for-result intents are drained until an ACTION_CHOOSER one turns up; the
            // others are consumed and dropped. generateSequence ends at the first null, when no
            // started intent is left.
            i = generateSequence { shadowOf(screen).nextStartedActivityForResult }.map { it.intent }
                .firstOrNull { it.action == Intent.ACTION_CHOOSER }; i != null }; i!! }
        // A small file in the cache dir is handed back as the picker's result through a file Uri.
        val file = File(App.app.cacheDir, "plan.txt").apply { writeText("План урока") }
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))

        // the host runs the started upload service
        val upload = App.run { var i: Intent? = null; waitUntil("upload service started") {
            // Started services are drained the same way until the one for UploadIntentService is
            // found.
            i = generateSequence { shadowOf(App.app).nextStartedService }
                .firstOrNull { it.component?.className == UploadIntentService::class.java.name }; i != null }; i!! }
        // Robolectric only records started services, so the test builds UploadIntentService with
        // the recorded intent and calls onStartCommand itself, with flags 0 and startId 1.
        Robolectric.buildService(UploadIntentService::class.java, upload).create().startCommand(0, 1)

        // The names must equal exactly ["plan.txt"], so a second upload of the same file would
        // keep this wait from passing.
        App.waitUntil("file stored on the server") { synchronized(state) { work.attachments.map { it.fileName } } == listOf("plan.txt") }
        val files = screen.findViewById<ViewGroup>(R.id.homeworkAttachments)!!
        App.waitUntil("file shown") { files.childCount == 1 && files.getChildAt(0).findViewById<TextView>(R.id.fileName)?.text == "plan.txt" }

        // The delete button asks for confirmation first, and the positive button of that alert
        // confirms it.
        files.getChildAt(0).findViewById<View>(R.id.deleteButton)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        App.waitUntil("file deleted on the server") { synchronized(state) { work.attachments.isEmpty() } }
        App.waitUntil("file gone") { files.childCount == 0 }
    }

    @Test
    fun editedHomeworkIsStoredAndSyncedByTheWorker() {
        val lesson = Schedule.lesson(today.minusDays(1), 1) // homework "№ 115-118"
        val card = Card.open(lesson)
        // The rows are read only after homeWorksContainer fills. single() then requires exactly
        // one homework row.
        App.waitUntil("homework shown") { Card.rows(card, R.id.homeWorksContainer).isNotEmpty() }
        Card.rows(card, R.id.homeWorksContainer).single().performClick()
        val screen = App.nextActivity(EditLessonWorkActivity::class.java).get()
        App.waitUntil("homework loaded") { screen.findViewById<EditText>(R.id.workDescription)!!.text.toString() == "№ 115-118" }

        // Clearing the loaded text must block the save in the same way as on the new-work screen.
        type(screen, "")
        shadowOf(screen).clickMenuItem(R.id.save)
        assertEquals(App.app.getString(R.string.homework_text_is_empty), ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)

        type(screen, "№ 115-120")
        shadowOf(screen).clickMenuItem(R.id.save)
        App.waitUntil("screen closed") { screen.isFinishing }
        // The server text is checked only after SyncWorksWorker has been run on purpose, so the
        // upload is the worker's job and not the screen's.
        Card.runWorkers(SyncWorksWorker::class.java)
        App.waitUntil("server has the new text") {
            // worksOf locks state again inside this block, which is allowed because JVM monitors
            // are reentrant.
            synchronized(state) { worksOf(lesson.id).single { it.workType == "Homework" }.text } == "№ 115-120"
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class ReadOnlyModeTest {
    companion object {
        @JvmStatic @BeforeClass fun startStandIns() = StandIns.start(chat = false)
        @JvmStatic @AfterClass fun stopStandIns() = StandIns.stop()
    }

    @get:Rule val rule = AppRule()

    @Test
    fun changesUnsentForADayBlockSavingAndTheHeldToggle() {
        val lesson = Schedule.lesson(LocalDate.now(Schedule.zone).minusDays(1), 2)
        val card = Card.open(lesson)
        // the device kept a change unsent for two days: a lesson stored unsynced then
        val db = (App.app.repository as ru.jaltatec.teacherjournal.ui.profile.repository.LocalProfileRepositoryImpl).db
        // The timestamp is in epoch seconds: 172_800 s is 48 hours before now.
        db.put().`object`(ru.jaltatec.teacherjournal.core.database.entity.Lesson(999_999, 11, null, null, null, 101, 11,
            System.currentTimeMillis() / 1000 - 172_800, "Started", 3, "Edit", null, "Старая тема", true, schoolId = 1,
            teacherPersonId = StandIns.school.teacher.personId).apply {
            // updatedAt is in milliseconds: 172_800_000 ms is also 48 hours. Together with
            // isSynchronized = false, this marks the lesson as a change that has stayed unsent.
            isSynchronized = false; updatedAt = System.currentTimeMillis() - 172_800_000 }).prepare().executeAsBlocking()
        // The test expects the stored unsynced lesson to switch appMode to ReadOnly. It waits for
        // that before touching the card.
        App.waitUntil("read-only mode") { App.app.appMode == ru.jaltatec.teacherjournal.core.app.TeacherJournalApp.AppMode.ReadOnly }

        card.findViewById<View>(R.id.checkImageView)!!.performClick()
        // In read-only mode the held toggle shows a warning instead of changing the lesson. The
        // assert after it expects lessonHeld on the server to remain true.
        App.waitUntil("warning shown") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(true, synchronized(StandIns.school.state) { lesson.lessonHeld })

        card.findViewById<View>(R.id.addWork)!!.performClick()
        // Drains the activities started from the app and checks that none of them is
        // AddLessonWorkActivity, so the add button was refused.
        assertEquals(null, generateSequence { shadowOf(App.app).nextStartedActivity }
            .firstOrNull { it.component?.className == AddLessonWorkActivity::class.java.name })
        ShadowDialog.getLatestDialog().dismiss()

        // the new-work screen itself offers no save
        AddLessonWorkActivity.open(card, null)
        val screen = App.nextActivity(AddLessonWorkActivity::class.java).get()
        // The absence of an item cannot be waited for, so the test first gives the screen a fixed
        // time to build its toolbar menu.
        App.settle(500)
        // findItem returns null when the menu has no save item.
        assertEquals(null, screen.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)!!.menu.findItem(R.id.save))
    }
}
