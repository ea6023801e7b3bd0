/*
 * Robolectric tests of what happens between the launcher and the main screen: the login, the tabs
 * and titles, the notification permission or its rationale, telling the server the app's language,
 * hiding the chat tab, renewing an expired token, falling back to a stored user context, switching
 * schools, and logging out when access is refused. Tests that change StandIns.school.state do so
 * under its lock and undo the change in finally, so later tests in the class start from the same
 * state. restart leaves the main screen and launches again with the account stored; tabsShown
 * treats a set ViewPager adapter as the sign that the tabs are built.
 */
package ru.jaltatec.teacherjournal.ui.main

import android.Manifest
import android.accounts.Account
import android.accounts.AccountManager
import android.content.DialogInterface
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.jaltatec.teacherjournal.App
import ru.jaltatec.teacherjournal.AppRule
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.StandIns
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.database.entity.Mark
import ru.jaltatec.teacherjournal.ui.login.alertTitle
import ru.jaltatec.teacherjournal.ui.login.view.LoginActivity
import ru.jaltatec.teacherjournal.ui.main.view.MainActivity
import ru.jaltatec.teacherjournal.ui.profile.repository.LocalProfileRepositoryImpl
import stubs.school.SeedSchool

@RunWith(RobolectricTestRunner::class)
class StartTest {
    companion object {
        @JvmStatic @BeforeClass fun startStandIns() = StandIns.start(chat = false)
        @JvmStatic @AfterClass fun stopStandIns() = StandIns.stop()
    }

    @get:Rule val rule = AppRule()

    private val state get() = StandIns.school.state

    /**
     * The user leaves the app and starts it again from the launcher, with the account stored: the main screen once its
     * user context is handled (the only one, as on a device, where the launcher brings a running task to the front).
     */
    private fun restart(): MainActivity {
        App.leaveMainScreen()
        App.launch()
        return App.nextActivity(MainActivity::class.java).get()
    }

    private fun tabsShown(main: MainActivity) = App.waitUntil("main screen shows its tabs") { main.viewBinding.viewPager.adapter != null }

    @Test
    fun launcherLeadsThroughLoginToTheMainScreen() {
        val main = App.mainScreen()

        val accounts = AccountManager.get(App.app).getAccountsByType("ru.teacherJournal.app")
        assertEquals(listOf(StandIns.school.teacher.login), accounts.map { it.name })
        // With the chat tab enabled there are five menu items and five pages.
        assertEquals(5, main.viewBinding.bottomNavigation.menu.size())
        assertEquals(5, main.viewBinding.viewPager.adapter!!.itemCount)
        assertTrue(main.viewBinding.bottomNavigation.menu.findItem(R.id.bottom_navigation_chats).isVisible)
        assertEquals(state.schoolId, Storage.selectedSchool?.id)
        // The only permission requested on start is POST_NOTIFICATIONS.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS),
            shadowOf(main).lastRequestedPermission?.requestedPermissions?.toList())

        assertEquals(main.getString(R.string.important), main.viewBinding.titleTextView.text.toString())
        App.showTab(main, R.id.bottom_navigation_schedule)
        assertEquals(main.getString(R.string.schedule), main.viewBinding.titleTextView.text.toString())
        // The avatar shows on the schedule tab and is GONE on the profile tab.
        assertEquals(View.VISIBLE, main.viewBinding.avatarImageView.visibility)
        App.showTab(main, R.id.bottom_navigation_profile)
        assertEquals(main.getString(R.string.profile), main.viewBinding.titleTextView.text.toString())
        assertEquals(R.id.bottom_navigation_profile, main.viewBinding.bottomNavigation.selectedItemId)
        assertEquals(View.GONE, main.viewBinding.avatarImageView.visibility)
    }

    @Test
    fun afterARefusalTheNotificationRationaleLeadsToTheAppsNotificationSettings() {
        // With a rationale due, the app shows its own dialog titled attention instead of
        // requesting the permission, so lastRequestedPermission stays null.
        shadowOf(App.app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true)
        val main = App.mainScreen()
        App.waitUntil("rationale shown") { alertTitle() == main.getString(R.string.attention) }
        assertNull(shadowOf(main).lastRequestedPermission)

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        App.waitUntil("notification settings opened") {
            // Drains the started activities until one opens ACTION_APP_NOTIFICATION_SETTINGS for
            // this package.
            generateSequence { shadowOf(App.app).nextStartedActivity }.any {
                it.action == Settings.ACTION_APP_NOTIFICATION_SETTINGS && it.getStringExtra(Settings.EXTRA_APP_PACKAGE) == App.app.packageName
            }
        }
    }

    @Test
    fun theServerIsToldTheAppsLanguageWhenItsCultureDiffers() {
        val teacher = StandIns.school.teacher
        // The server's culture is set to a value that differs from the app's, so the app has to
        // send "ru-RU" after start.
        synchronized(state) { teacher.culture = "uz-Latn-UZ" }
        App.mainScreen()
        App.waitUntil("culture changed") { synchronized(state) { teacher.culture } == "ru-RU" }
    }

    @Test
    fun chatTabIsLeftOutWhenTheContextDoesNotEnableIt() {
        // With messengerExperiment off, the chat item is hidden and only four pages remain. The
        // finally block turns it back on.
        synchronized(state) { state.messengerExperiment = false }
        try {
            val main = App.mainScreen()

            assertFalse(main.viewBinding.bottomNavigation.menu.findItem(R.id.bottom_navigation_chats).isVisible)
            assertEquals(4, main.viewBinding.viewPager.adapter!!.itemCount)
            App.showTab(main, R.id.bottom_navigation_journals)
            assertEquals(main.getString(R.string.journals), main.viewBinding.titleTextView.text.toString())
            App.showTab(main, R.id.bottom_navigation_profile)
            assertEquals(main.getString(R.string.profile), main.viewBinding.titleTextView.text.toString())
            assertEquals(View.GONE, main.viewBinding.avatarImageView.visibility)
        } finally {
            synchronized(state) { state.messengerExperiment = true }
        }
    }

    @Test
    fun expiredTokenIsRenewedBySilentReLoginWithTheStoredPassword() {
        App.mainScreen()
        val old = Storage.getAccessToken()
        // Clearing every token makes the stored token unknown to the server, so the restart has to
        // sign in again with the stored password.
        synchronized(state) { state.tokens.clear() }

        tabsShown(restart())

        val renewed = Storage.getAccessToken()
        assertNotEquals(old, renewed)
        // The new token must map to the teacher on the server and be the one AccountManager holds
        // for "full_access".
        assertEquals(StandIns.school.teacher.userId, synchronized(state) { state.tokens[renewed] })
        val account = Account(StandIns.school.teacher.login!!, "ru.teacherJournal.app")
        assertEquals(renewed, AccountManager.get(App.app).peekAuthToken(account, "full_access"))
    }

    @Test
    fun storedContextServesWhenTheContextIsRefused() {
        // This first start stores a user context, which the restart falls back on once the context
        // request is refused.
        App.mainScreen()
        synchronized(state) { state.leftSchool += StandIns.school.teacher.userId }
        try {
            val main = restart()
            App.waitUntil("error shown") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.wrong_data_call_support) }
            tabsShown(main)
            // The fallback context still gives all five tabs, even though the error toast was
            // shown.
            assertEquals(5, main.viewBinding.viewPager.adapter!!.itemCount)
        } finally {
            synchronized(state) { state.leftSchool.clear() }
        }
    }

    @Test
    fun schoolSwitchKeepsTheChoiceAndReachesTheTabs() {
        synchronized(state) {
            // The schools are added in the reverse of the order they are expected in.
            state.otherSchools += SeedSchool(3, "Лицей № 3", "School")
            state.otherSchools += SeedSchool(2, "Гимназия № 2", "School")
        }
        try {
            val main = App.mainScreen()
            App.settle(500)

            // The expected lists put the selected school first and the rest in name order. Before
            // the switch that gives Школа № 1, Гимназия № 2, Лицей № 3; after it, Гимназия № 2,
            // Лицей № 3, Школа № 1.
            assertEquals(listOf("Школа № 1" to true, "Гимназия № 2" to false, "Лицей № 3" to false), App.schoolsShown(main, 3))
            // The request log is cleared so that the wait below sees only the requests made after
            // the switch.
            StandIns.school.requests.clear()
            App.chooseSchool(main, "Гимназия № 2")

            assertEquals(2L, Storage.selectedSchool?.id)
            App.waitUntil("the tabs reload for the chosen school") { StandIns.school.requests.any { "/schools/2/" in it } }
            assertEquals(listOf("Гимназия № 2" to true, "Лицей № 3" to false, "Школа № 1" to false), App.schoolsShown(main, 3))
            // The same school is chosen again before the restart, and the choice of id 2 must
            // survive both.
            App.chooseSchool(main, "Гимназия № 2")

            tabsShown(restart())
            App.settle(500)
            assertEquals(2L, Storage.selectedSchool?.id)
        } finally {
            synchronized(state) { state.otherSchools.clear() }
        }
    }

    @Test
    fun noAccessDialogLogsOutAndClearsLocalData() {
        val db = (App.app.repository as LocalProfileRepositoryImpl).db
        // An unsynced local mark is stored so that the test can check the logout clears local
        // data.
        db.put().`object`(Mark(null, 21, 100, System.currentTimeMillis(), "Mark", false, 1, 11)).prepare().executeAsBlocking()
        synchronized(state) { state.leftSchool += StandIns.school.teacher.userId }
        try {
            App.launch()
            val main = App.nextActivity(MainActivity::class.java).get()
            App.logIn(App.nextActivity(LoginActivity::class.java).get(), "teacher", "teacher123")
            App.waitUntil("no access dialog") { alertTitle() == main.getString(R.string.no_access) }

            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()

            App.waitUntil("main screen closed") { main.isFinishing }
            // After logout the stored schools are null, lastAccount is "", and no unsynced marks
            // are left.
            assertNull(Storage.getUserContext().schools)
            assertEquals("", Storage.lastAccount)
            assertEquals(0, App.app.repository.getNotSyncedMarks().executeAsBlocking()!!.size)
            // After the logout, the main screen and then the login screen are taken as the next
            // activities.
            App.nextActivity(MainActivity::class.java)
            App.nextActivity(LoginActivity::class.java)
        } finally {
            synchronized(state) { state.leftSchool.clear() }
        }
    }
}
