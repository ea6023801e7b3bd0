/*
 * These Robolectric tests drive the profile tab of the main screen and check it against
 * StandIns.school, reading and changing its state and the requests it records. Each test opens the
 * tab through profile(). Several tests then use Offline on the fragment presenter's database to
 * store an unsynchronized lesson theme, which makes the tab show its unsent count, its send button
 * and its details link. The tests cover these cases: sending that data through WorkManager's test
 * driver, opening the linked screens, the support mail chooser, logout, a language change that
 * ends in a process exit, and a school change. Changes to the shared StandIns state are made while
 * holding the lock on that state object.
 */
package ru.jaltatec.teacherjournal.ui.profile

import android.view.View
import android.widget.TextView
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
import ru.jaltatec.teacherjournal.App
import ru.jaltatec.teacherjournal.AppRule
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.StandIns
import ru.jaltatec.teacherjournal.ui.main.view.MainActivity
import ru.jaltatec.teacherjournal.ui.profile.view.ProfileFragment
import ru.jaltatec.teacherjournal.ui.profile.unsent.view.UnsentActivity
import ru.jaltatec.teacherjournal.ui.profile.push_check.view.CheckPushActivity
import ru.jaltatec.teacherjournal.ui.profile.profc.ProfCommunityActivity
import ru.jaltatec.teacherjournal.ui.profile.reports.ReportsActivity
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import android.content.DialogInterface
import android.content.Intent
import android.view.ViewGroup
import android.widget.EditText
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertFalse
import stubs.school.SeedSchool

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    companion object {
        /**
         * StandIns starts once for the whole class, not once per test. For that reason the
         * school-change test removes the schools it adds in its finally block.
         */
        @JvmStatic @BeforeClass fun startStandIns() = StandIns.start(chat = false)
        @JvmStatic @AfterClass fun stopStandIns() = StandIns.stop()
    }

    @get:Rule val rule = AppRule()

    /**
     * Returns the main screen together with its profile tab. The cast throws ClassCastException if
     * the profile navigation item shows some other fragment type.
     */
    private fun profile(): Pair<MainActivity, ProfileFragment> {
        val main = App.mainScreen()
        return main to App.showTab(main, R.id.bottom_navigation_profile) as ProfileFragment
    }

    /**
     * Both helpers throw a NullPointerException through !! when the id is missing from the tab's
     * layout. A renamed view therefore fails the test at once instead of reading as hidden.
     */
    private fun ProfileFragment.text(id: Int) = requireView().findViewById<TextView>(id)!!
    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both read as not shown.
     */
    private fun ProfileFragment.shown(id: Int) = requireView().findViewById<View>(id)!!.visibility == View.VISIBLE

    @Test
    fun showsTheUserAndSendsUnsentDataNow() {
        val (_, profile) = profile()
        val teacher = StandIns.school.teacher
        // The file_name view must hold the teacher's first and last name joined by one space.
        assertEquals("${teacher.firstName} ${teacher.lastName}", profile.text(R.id.file_name).text.toString())
        assertTrue(profile.shown(R.id.profCommunityButton))

        // A theme stored with isSynchronized set to false is what the tab counts as an unsent
        // lesson. The count appears later, so the test waits for it before asserting.
        val lesson = Offline(profile.presenter.db).lessonTheme("Деление дробей")
        App.waitUntil("unsent lesson counted") { profile.shown(R.id.lessonsLabel) }
        // lessons_n is formatted with the string "1", so the label must report exactly one unsent
        // lesson.
        assertEquals(App.app.getString(R.string.lessons_n, "1"), profile.text(R.id.lessonsLabel).text.toString())
        assertTrue(profile.shown(R.id.sendData))

        profile.requireView().findViewById<View>(R.id.sendData)!!.performClick()
        val wm = WorkManager.getInstance(App.app)
        val driver = WorkManagerTestInitHelper.getTestDriver(App.app)!!
        // The work is enqueued after the click. Without this wait the loop below could find no
        // work infos to release.
        App.waitUntil("sync enqueued") { wm.getWorkInfosByTag("SyncLessonsWorker").get().isNotEmpty() }
        // The constraints of all three sync tags are marked as met through the test driver. Under
        // WorkManager's test setup, constrained work stays enqueued until that happens.
        listOf("SyncLessonsWorker", "SyncWorksWorker", "SyncMarksWorker").forEach { tag ->
            wm.getWorkInfosByTag(tag).get().forEach { driver.setAllConstraintsMet(it.id) } // the network is up
        }
        // single() also requires that the lesson sync was enqueued exactly once.
        App.waitUntil("lesson sent") { wm.getWorkInfosByTag("SyncLessonsWorker").get().single().state == WorkInfo.State.SUCCEEDED }
        // Reading the theme from StandIns.school by the stored lesson's id shows that the sync
        // carried the theme out of the local database.
        assertEquals("Деление дробей", StandIns.school.state.lessons[lesson.id]!!.theme)
        // The send button must hide once the sync is done. The test waits for this instead of
        // asserting at once.
        App.waitUntil("nothing left unsent") { !profile.shown(R.id.sendData) }
    }

    @Test
    fun opensUnsentDetailsPushCheckCommunityAndReports() {
        val (_, profile) = profile()
        Offline(profile.presenter.db).lessonTheme("Деление дробей")
        // The details link only appears after the unsent lesson is counted. The map below then
        // taps four buttons one after another.
        App.waitUntil("details link shown") { profile.shown(R.id.hasNotSendDataDetails) }
        mapOf(R.id.hasNotSendDataDetails to UnsentActivity::class.java, R.id.notifications to CheckPushActivity::class.java,
            R.id.profCommunityButton to ProfCommunityActivity::class.java, R.id.reports to ReportsActivity::class.java
        ).forEach { (button, screen) ->
            profile.requireView().findViewById<View>(button)!!.performClick()
            // Each tap is checked against the screen class paired with its button before the next
            // button is tapped.
            App.nextActivity(screen)
        }
    }

    @Test
    fun writesToSupport() {
        val (main, profile) = profile()
        profile.requireView().findViewById<View>(R.id.writeToSupport)!!.performClick()
        // The support button must open an AppCompat AlertDialog; the cast fails for any other
        // dialog type.
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // The dialog's view tree is walked breadth first. Each step replaces the current level
        // with the children of all its ViewGroups, and ifEmpty returns null to end the sequence
        // when a level has no children. The first EditText found is taken as the input field.
        val input = generateSequence(listOf<View>(dialog.window!!.decorView)) { level ->
            level.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map { g.getChildAt(it) } }.orEmpty() }
                .ifEmpty { null }
        }.flatten().filterIsInstance<EditText>().first()
        input.setText("Не открывается журнал")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        App.settle(300)
        // The chooser may be started from the activity or from the application, so the activity's
        // started intents are checked first and the application's second.
        val chooser = shadowOf(main).nextStartedActivity ?: shadowOf(App.app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // An ACTION_SENDTO intent with the bare mailto: URI offers only mail apps. The address is
        // passed separately through EXTRA_EMAIL.
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.data.toString())
        assertEquals(listOf(App.app.getString(R.string.support_email)), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        // The body must contain both the typed text and the teacher's UserID line. The body itself
        // serves as the failure message.
        assertTrue(body, body.contains("Не открывается журнал") && body.contains("UserID: ${StandIns.school.teacher.userId}"))
    }

    @Test
    fun logoutWarnsOfUnsentDataThenSignsOut() {
        val (main, profile) = profile()
        val teacher = StandIns.school.teacher
        // A token is registered first so that the check after logout can show the token list was
        // emptied.
        synchronized(StandIns.school.state) { teacher.deviceTokens += "device-1" }
        Offline(profile.presenter.db).lessonTheme("Деление дробей")
        App.waitUntil("unsent data counted") { profile.shown(R.id.sendData) }

        profile.requireView().findViewById<View>(R.id.exit)!!.performClick()
        // Because unsent data exists, the exit button first shows this warning. The positive
        // button then goes on with the logout.
        val warning = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(App.app.getString(R.string.exit_not_save_data_message),
            warning.findViewById<TextView>(android.R.id.message)!!.text.toString())
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // After the main screen finishes, four things are expected: the tokens are cleared, the
        // stored user id is 0, no lessons are stored, and a fresh MainActivity is started.
        App.waitUntil("main screen finished") { main.isFinishing }
        assertTrue(synchronized(StandIns.school.state) { teacher.deviceTokens.isEmpty() })
        assertEquals(0L, Storage.getUserId())
        // This reads the whole lessons table, so any row left behind, synchronized or not, fails
        // the check.
        assertTrue(Offline(profile.presenter.db).all(Lesson::class.java, "lessons").isEmpty())
        App.nextActivity(MainActivity::class.java)
    }

    @Test
    fun languageChoiceReachesTheServerStoresItAndRestartsTheApp() {
        val (_, profile) = profile()
        assertFalse(profile.shown(R.id.changeLangButton)) // this flavor offers one language only
        val teacher = StandIns.school.teacher
        synchronized(StandIns.school.state) { teacher.culture = "uz-Latn-UZ" } // chosen elsewhere earlier
        // Language and culture start on uz, so switching to the first item, expected below to be
        // ru-RU, is a real change.
        Storage.setLanguage("uz")
        // The request log is cleared here so that the filter below sees only requests made by the
        // language change.
        StandIns.school.requests.clear()
        // exitProcess would end the test JVM: the exit is refused and noted for the test's duration only
        var exitStatus: Int? = null
        val host = System.getSecurityManager()
        // checkPermission is left empty so every other check passes. checkExit records the status
        // and throws, which stops the exit.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkExit(status: Int) { exitStatus = status; throw SecurityException("exit $status") }
        })
        try {
            profile.onSelectPurseDialogListItemClick(0) // as SelectLanguageDialogFragment hands in the first item
            App.waitUntil("exit asked") { exitStatus != null }
        } finally {
            // The earlier manager is restored even if the wait fails, so later tests run with
            // normal exit behaviour.
            System.setSecurityManager(host)
        }
        assertEquals(0, exitStatus)
        // Exactly one cultures request, a POST for ru-RU, must be recorded. A repeated request or
        // a different culture fails the equality check.
        assertEquals(listOf("POST /mobile/teacher/v2/users/${teacher.userId}/cultures/ru-RU"),
            StandIns.school.requests.filter { "/cultures/" in it })
        assertEquals("ru-RU", synchronized(StandIns.school.state) { teacher.culture })
        assertEquals("ru", Storage.getLanguage())
        // All started intents are drained, because the sequence ends at the first null, and the
        // last one aimed at MainActivity is kept. last() throws NoSuchElementException if no
        // intent matches.
        val restart = generateSequence { shadowOf(App.app).nextStartedActivity }
            .last { it.component?.className == MainActivity::class.java.name }
        // Masking with the two flags checks that both are set and ignores any other flags on the
        // restart intent.
        val fresh = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        assertEquals(fresh, restart.flags and fresh)
    }

    @Test
    fun schoolChangeReachesTheProfileAndTheTabs() {
        // A second school is added before the screen opens, so the school list can offer two
        // entries.
        synchronized(StandIns.school.state) { StandIns.school.state.otherSchools += SeedSchool(2, "Гимназия № 2", "School") }
        try {
            val (main, profile) = profile()
            profile.text(R.id.file_name).text = "" // drawn anew when the school changes
            App.schoolsShown(main, 2)
            // Clearing the log here means the request wait below sees only requests made after the
            // choice.
            StandIns.school.requests.clear()
            App.chooseSchool(main, "Гимназия № 2")

            val teacher = StandIns.school.teacher
            // The name reappearing after the test emptied it shows that the profile reacted to the
            // school change.
            App.waitUntil("profile shown for the chosen school") { profile.text(R.id.file_name).text.isNotEmpty() }
            assertEquals("${teacher.firstName} ${teacher.lastName}", profile.text(R.id.file_name).text.toString())
            // The stored selection must carry id 2, the id of the school added above.
            assertEquals(2L, Storage.selectedSchool?.id)
            App.waitUntil("the tabs reload for the chosen school") { StandIns.school.requests.any { "/schools/2/" in it } }
            App.settle(1000)
        } finally {
            // All of otherSchools is cleared, not only the added entry, and this runs even when an
            // assertion failed.
            synchronized(StandIns.school.state) { StandIns.school.state.otherSchools.clear() }
        }
    }
}
