/*
 * Robolectric tests of signing in: starting from the launcher, the answers to empty or wrong
 * input, leaving with Back, and reopening with a stored account. After a good login the account
 * and password sit in AccountManager, the token sits in Storage and maps to the teacher in
 * StandIns.school.state, and the device push token has reached the server. snackbarText and
 * alertTitle read what the UI currently shows; alertTitle is also used by StartTest. loginScreen
 * launches the app and returns the main screen together with the login screen it leads to.
 */
package ru.jaltatec.teacherjournal.ui.login

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.snackbar.SnackbarContentLayout
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.jaltatec.teacherjournal.App
import ru.jaltatec.teacherjournal.AppRule
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.StandIns
import ru.jaltatec.teacherjournal.PlayServices
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.ui.login.view.LoginActivity
import ru.jaltatec.teacherjournal.ui.main.view.MainActivity

/** What a snackbar of [activity] shows, or null while none is shown. */
fun snackbarText(activity: Activity): String? {
    // Depth-first search through the view tree that returns the first SnackbarContentLayout found,
    // or null when no snackbar is attached.
    fun find(v: View): SnackbarContentLayout? = v as? SnackbarContentLayout
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    return find(activity.window.decorView)?.messageView?.text?.toString()
}

/** Title of the alert dialog shown last, or null. */
fun alertTitle(): String? =
    (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
        ?.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString()

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    companion object {
        @JvmStatic @BeforeClass fun startStandIns() = StandIns.start(chat = false)
        @JvmStatic @AfterClass fun stopStandIns() = StandIns.stop()
    }

    @get:Rule val rule = AppRule()

    // Both screens are returned so that a test can check that closing the login screen also closes
    // the main one.
    private fun loginScreen(): Pair<MainActivity, LoginActivity> {
        App.launch()
        val main = App.nextActivity(MainActivity::class.java).get()
        return main to App.nextActivity(LoginActivity::class.java).get()
    }

    @Test
    fun rightLoginStoresTheAccountAndTheTokenAndSendsTheDeviceToken() {
        val teacher = StandIns.school.teacher
        // The push token is set before login so that the app has one to send to the server once
        // signed in.
        PlayServices.deviceHasPushToken("device-token-login")
        App.mainScreen()

        val am = AccountManager.get(App.app)
        // The account type "ru.teacherJournal.app" and the token type "full_access" must match
        // what the app stores.
        val account = Account(teacher.login!!, "ru.teacherJournal.app")
        assertEquals(teacher.password, am.getPassword(account))
        val token = Storage.getAccessToken()
        // The stored token must map to the teacher's userId in the server's tokens, which shows
        // that the server issued it for this user.
        assertEquals(teacher.userId, synchronized(StandIns.school.state) { StandIns.school.state.tokens[token] })
        assertEquals(token, am.peekAuthToken(account, "full_access"))
        assertEquals(teacher.userId, Storage.getUserId())
        App.waitUntil("device token sent") { synchronized(StandIns.school.state) { "device-token-login" in teacher.deviceTokens } }
    }

    @Test
    fun emptyLoginEmptyPasswordAndWrongPasswordAreAnswered() {
        val (_, login) = loginScreen()

        // An empty login gets a dialog titled forget_login; an empty password further down gets a
        // snackbar instead.
        App.logIn(login, "", "")
        App.waitUntil("empty login dialog") { alertTitle() == login.getString(R.string.forget_login) }
        (ShadowDialog.getLatestDialog() as Dialog).dismiss()

        App.logIn(login, "teacher", "")
        // startsWith is used because the snackbar may show more text after the forget_password
        // message.
        App.waitUntil("empty password snackbar") { snackbarText(login)?.startsWith(login.getString(R.string.forget_password)) == true }

        App.logIn(login, "teacher", "wrong")
        // This text is the server's answer to a wrong password, shown as it arrives.
        App.waitUntil("wrong password answered") { snackbarText(login) == "Неверный логин или пароль" }
        assertFalse(login.isFinishing)
        // After the refusal the button is enabled again and no account has been added.
        assertTrue(login.findViewById<View>(R.id.login_button)!!.isEnabled)
        assertEquals(0, AccountManager.get(App.app).getAccountsByType("ru.teacherJournal.app").size)
    }

    @Test
    fun backCancelsLoginAndClosesTheApp() {
        val (main, login) = loginScreen()

        login.onBackPressed() // what the system calls on Back

        App.waitUntil("login closed") { login.isFinishing }
        App.waitUntil("main screen closed") { main.isFinishing }
    }

    @Test
    fun storedAccountOpensTheMainScreenAndThePickerFillsLoginAndPassword() {
        val teacher = StandIns.school.teacher
        App.launch()
        // The controller is kept without get(), so the test can later drive this screen's
        // lifecycle with pause, stop and destroy.
        val firstStart = App.nextActivity(MainActivity::class.java)
        App.logIn(App.nextActivity(LoginActivity::class.java).get(), teacher.login!!, teacher.password!!)
        App.waitUntil("main screen shows its tabs") { firstStart.get().viewBinding.viewPager.adapter != null }
        // the user leaves the app (back from the main screen), so the next start makes the only main screen
        firstStart.pause().stop().destroy()

        // the next start finds the stored account: no login screen
        App.launch()
        val main = App.nextActivity(MainActivity::class.java).get()
        App.waitUntil("main screen shows its tabs") { main.viewBinding.viewPager.adapter != null }
        // The second start reads the stored account, so no started activity targets LoginActivity.
        assertTrue(generateSequence { shadowOf(App.app).nextStartedActivity }.none { it.component?.className == LoginActivity::class.java.name })

        // adding another account: the login screen offers the stored one, filled in
        AccountManager.get(App.app).addAccount("ru.teacherJournal.app", "full_access", null, null, main, null, null)
        val login = App.nextActivity(LoginActivity::class.java).get()
        val loginField = login.findViewById<AutoCompleteTextView>(R.id.login)!!
        val passwordField = login.findViewById<TextView>(R.id.password)!!
        assertEquals(teacher.login, loginField.text.toString())
        assertEquals(teacher.password, passwordField.text.toString())

        // typing clears the password; picking the account from the list fills it again
        loginField.setText("tea")
        // Editing the login text empties the password field.
        assertEquals("", passwordField.text.toString())
        // The dropdown offers only the stored teacher's login.
        assertEquals(listOf(teacher.login), (0 until loginField.adapter.count).map { loginField.adapter.getItem(it) })
        // what the dropdown does on a tap: replaces the text with the item, then tells the listener
        loginField.setText(loginField.adapter.getItem(0).toString())
        loginField.onItemClickListener.onItemClick(null, null, 0, 0)
        assertEquals(teacher.password, passwordField.text.toString())
    }
}
