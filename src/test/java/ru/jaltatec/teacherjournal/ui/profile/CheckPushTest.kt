/*
 * Robolectric tests of the push-check screen, opened from the profile tab.
 * runsTheChecksAndSeesTheTestPushArrive follows the app-settings and token checks to their result
 * icons, then hands the test push recorded on the server to MessagingService.
 * showsAndTogglesPushSettings flips a push setting and waits for the server to store it.
 * disabledNotificationsLeadToTheSystemSettings turns the app's notifications off and follows the
 * button to the system settings. The state extension reads a status image as the resource id of
 * its drawable, or null while the image is hidden, so null means that check has not finished.
 */
package ru.jaltatec.teacherjournal.ui.profile

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import com.google.firebase.messaging.RemoteMessage
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.jaltatec.teacherjournal.App
import ru.jaltatec.teacherjournal.AppRule
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.StandIns
import ru.jaltatec.teacherjournal.PlayServices
import ru.jaltatec.teacherjournal.core.fcm.MessagingService
import ru.jaltatec.teacherjournal.ui.profile.push_check.view.CheckPushActivity
import ru.jaltatec.teacherjournal.ui.profile.view.ProfileFragment

@RunWith(RobolectricTestRunner::class)
class CheckPushTest {
    companion object {
        @JvmStatic @BeforeClass fun startStandIns() = StandIns.start(chat = false)
        @JvmStatic @AfterClass fun stopStandIns() = StandIns.stop()
    }

    @get:Rule val rule = AppRule()

    private fun checkScreen(): CheckPushActivity {
        val main = App.mainScreen()
        val profile = App.showTab(main, R.id.bottom_navigation_profile) as ProfileFragment
        profile.requireView().findViewById<View>(R.id.notifications)!!.performClick()
        return App.nextActivity(CheckPushActivity::class.java).get()
    }

    /**
     * shadowOf(drawable).createdFromResId gives the resource the drawable was loaded from, for
     * example ic_success_2 or ic_err.
     */
    private fun CheckPushActivity.state(image: Int): Int? = findViewById<ImageView>(image)!!
        .takeIf { it.visibility == View.VISIBLE }?.drawable?.let { shadowOf(it).createdFromResId }

    @Test
    fun runsTheChecksAndSeesTheTestPushArrive() {
        // The push token is set before the screen opens, so the registration check has a token to
        // send.
        PlayServices.deviceHasPushToken("device-token-1")
        val screen = checkScreen()
        App.waitUntil("app settings checked") { screen.state(R.id.appSettingsImage) != null }
        assertEquals(R.drawable.ic_success_2, screen.state(R.id.appSettingsImage))
        // The token check is given its own limit of 30_000 in this wait.
        App.waitUntil("token checked", 30_000) { screen.state(R.id.registrationSettingsImage) != null }
        assertEquals(R.drawable.ic_success_2, screen.state(R.id.registrationSettingsImage))
        // A passed registration check means the token is now among the teacher's device tokens on
        // the server.
        assertTrue(synchronized(StandIns.school.state) { "device-token-1" in StandIns.school.teacher.deviceTokens })
        val teacher = StandIns.school.teacher
        App.waitUntil("test push sent") { synchronized(StandIns.school.state) { teacher.pushes.isNotEmpty() } }
        // the push host delivers it (an earlier test's check, still waiting on Firebase's process-wide token, may add one more)
        val service = Robolectric.buildService(MessagingService::class.java).create().get()
        // The last recorded push is copied key by key into a Bundle and passed to
        // onMessageReceived, as a delivered push would be.
        service.onMessageReceived(RemoteMessage(Bundle().apply { teacher.pushes.last().forEach { (k, v) -> putString(k, v) } }))
        App.waitUntil("test push seen") { screen.state(R.id.testNotificationImage) == R.drawable.ic_success_2 }
    }

    @Test
    fun showsAndTogglesPushSettings() {
        val screen = checkScreen()
        val post = screen.findViewById<Switch>(R.id.postPushSwitcher)!!
        // The switches become visible only once the settings have loaded, and both start checked.
        App.waitUntil("settings shown") { post.visibility == View.VISIBLE }
        assertTrue(post.isChecked)
        assertTrue(screen.findViewById<Switch>(R.id.chatPushSwitcher)!!.isChecked)
        post.performClick()
        val teacher = StandIns.school.teacher
        // The click must turn off the "NewPost" push on the server.
        App.waitUntil("setting stored") { synchronized(StandIns.school.state) { teacher.push.first { it.pushType == "NewPost" }.isEnabled == false } }
        // After a fixed pause, the switch must still be off once the screen has handled the
        // server's answer.
        App.settle(300)
        assertFalse(post.isChecked)
    }

    @Test
    fun disabledNotificationsLeadToTheSystemSettings() {
        // the user turned the app's notifications off in the system
        shadowOf(App.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
        val screen = checkScreen()
        App.waitUntil("app settings checked") { screen.state(R.id.appSettingsImage) != null }
        // With notifications off, the app-settings check ends in ic_err and shows the openSettings
        // button.
        assertEquals(R.drawable.ic_err, screen.state(R.id.appSettingsImage))
        val open = screen.findViewById<View>(R.id.openSettings)!!
        assertEquals(View.VISIBLE, open.visibility)
        open.performClick()
        // The settings intent may be recorded on either the application or the activity shadow, so
        // both are checked.
        val settings = shadowOf(App.app).nextStartedActivity ?: shadowOf(screen).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.action)
        assertEquals(App.app.packageName, settings.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }
}
