package ru.jaltatec.esiaauthorizator

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.jaltatec.esiaauthorizator.view.EsiaAuthorizationActivity
import ru.jaltatec.esiaauthorizator.view.EsiaAuthorizationFragment
import ru.jaltatec.esiaauthorizator.view.EsiaRegionsFragment
import ru.jaltatec.esiaauthorizator.view.EsiaSelectedRegionFragment
import ru.jaltatec.teacherjournal.App
import ru.jaltatec.teacherjournal.AppRule
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.StandIns
import ru.jaltatec.teacherjournal.ui.login.snackbarText
import ru.jaltatec.teacherjournal.ui.login.view.LoginActivity
import ru.jaltatec.teacherjournal.ui.main.view.MainActivity
import java.net.URL

/** Sign-in through the state sign-in service (ESIA) from the login screen; the test does the browser's part. */
@RunWith(RobolectricTestRunner::class)
class EsiaSignInTest {
    companion object {
        @JvmStatic @BeforeClass fun startStandIns() = StandIns.start(chat = false)
        @JvmStatic @AfterClass fun stopStandIns() = StandIns.stop()
    }

    /**
     * AppRule resets the app's process-wide singletons before each test and fails the test if any
     * thread crashed during it.
     */
    @get:Rule val rule = AppRule()

    /** The module's stored region lives in a process-wide object: each test starts as a fresh install. */
    @Before fun forgetStoredRegion() {
        // Both fields are cleared by reflection on this package's Storage object, which is a
        // different class from core.app.Storage. Without this, a region stored by one test would
        // be offered first in the next.
        listOf("preferences", "esiaRegion").forEach {
            Storage::class.java.getDeclaredField(it).apply { isAccessible = true }.set(Storage, null)
        }
    }

    private lateinit var main: MainActivity
    private lateinit var login: LoginActivity

    private fun loginScreen() {
        App.launch()
        // MainActivity starts first and then starts LoginActivity itself, so the two are awaited
        // in that order.
        main = App.nextActivity(MainActivity::class.java).get()
        login = App.nextActivity(LoginActivity::class.java).get()
    }

    private fun openSignIn(): EsiaAuthorizationActivity {
        login.findViewById<View>(R.id.esia_login_button)!!.performClick()
        return App.nextActivity(EsiaAuthorizationActivity::class.java).get()
    }

    /** The system hands the sign-in screen's result back to the login screen. */
    private fun deliverResult(esia: EsiaAuthorizationActivity) {
        // The sign-in activity sets its result and finishes. Robolectric does not route that
        // result, so it is passed on by hand with the same code and intent.
        App.waitUntil("sign-in finished") { esia.isFinishing }
        shadowOf(login).receiveResult(Intent(login, EsiaAuthorizationActivity::class.java),
            shadowOf(esia).resultCode, shadowOf(esia).resultIntent)
    }

    private fun list(esia: Activity, id: Int, size: Int): RecyclerView {
        lateinit var list: RecyclerView
        App.waitUntil("$size items listed") {
            // Counts laid-out child views, not adapter items. For example, 4 regions means the
            // support row plus three regions.
            esia.findViewById<RecyclerView>(id)?.takeIf { it.isShown && it.childCount == size }?.also { list = it } != null
        }
        return list
    }

    /** The first text each row shows. */
    private fun texts(list: RecyclerView): List<String> {
        // Searches depth-first for the first TextView in a row. If a row has none, the !! below
        // fails the test.
        fun text(v: View): String? = (v as? TextView)?.text?.toString()
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { text(g.getChildAt(it)) } }
        return (0 until list.childCount).map { text(list.getChildAt(it))!! }
    }

    private fun tapRegion(esia: EsiaAuthorizationActivity, name: String) {
        // Only rows that are themselves TextViews can match, unlike texts, which also searches
        // nested views.
        val list = esia.findViewById<RecyclerView>(R.id.regionsRecyclerView)!!
        (0 until list.childCount).map { list.getChildAt(it) }.first { (it as? TextView)?.text?.toString() == name }.performClick()
    }

    /** The browser's part: loads the region's sign-in page, finishes it and answers the page script with its HTML. */
    private fun browse(esia: EsiaAuthorizationActivity, beforeScript: () -> Unit = {}): String {
        lateinit var web: WebView
        App.waitUntil("sign-in page requested") {
            // The fragment is found by its simple class name as tag. The loop waits until the
            // WebView has been asked to load a URL.
            val fragment = esia.supportFragmentManager.findFragmentByTag(EsiaAuthorizationFragment::class.java.simpleName)
            fragment?.view?.findViewById<WebView>(R.id.webView)?.takeIf { shadowOf(it).lastLoadedUrl != null }?.also { web = it } != null
        }
        val url = shadowOf(web).lastLoadedUrl
        val html = URL(url).readText()
        // Calls the client's callbacks as a WebView would. onPageFinished is what leads the
        // fragment to evaluate its script, whose callback the shadow keeps.
        shadowOf(web).webViewClient.onPageStarted(web, url, null)
        shadowOf(web).webViewClient.onPageFinished(web, url)
        // Runs after the page has finished but before the script is answered, so a test can change
        // the server's state at that point.
        beforeScript()
        // evaluateJavascript hands back a JSON value, so the HTML is encoded as a JSON string with
        // its quotes and escapes.
        shadowOf(web).lastEvaluatedJavascriptCallback.onReceiveValue(Gson().toJson(html))
        return url
    }

    @Test
    fun regionSearchWebSignInAndLoginWithTheOneLinkedUser() {
        val linkedAsked = { StandIns.school.requests.count { it == "POST /authorizations/esia/v2/users/linked" } }
        val asked = linkedAsked()
        loginScreen()
        val esia = openSignIn()

        val regions = list(esia, R.id.regionsRecyclerView, 4)
        assertEquals(listOf(esia.getString(R.string.esia_support_regions), "Москва", "Санкт-Петербург", "Калужская область"), texts(regions))
        val toolbar = esia.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)!!
        App.waitUntil("search offered") { toolbar.menu.findItem(R.id.action_search) != null }
        val search = toolbar.menu.findItem(R.id.action_search).actionView as SearchView
        // The query is typed but not submitted. It leaves the support row plus Москва, which is 2
        // rows.
        search.setQuery("моск", false)
        assertEquals(listOf(esia.getString(R.string.esia_support_regions), "Москва"), texts(list(esia, R.id.regionsRecyclerView, 2)))
        tapRegion(esia, "Москва")

        // Москва is expected to carry regionId=1.
        assertTrue(browse(esia).endsWith("regionId=1"))
        deliverResult(esia)

        App.waitUntil("login finished") { login.isFinishing }
        App.waitUntil("main screen shows its tabs") { main.viewBinding.viewPager.adapter != null }
        // Checks the app's own Storage, not the sign-in module's.
        assertEquals(StandIns.school.teacher.userId, ru.jaltatec.teacherjournal.core.app.Storage.getUserId())
        assertEquals("ESIAUser", ru.jaltatec.teacherjournal.core.app.Storage.lastAccount)
        // the task is polled until it completes; the linked users are asked for once, then
        assertEquals(asked + 1, linkedAsked())
    }

    @Test
    fun severalLinkedUsersAreOfferedAndTheChosenOneLogsIn() {
        loginScreen()
        val esia = openSignIn()
        list(esia, R.id.regionsRecyclerView, 4)
        tapRegion(esia, "Санкт-Петербург")
        browse(esia)

        val users = list(esia, R.id.linkedUsersRecyclerView, 2)
        assertEquals(listOf("Анна Сергеевна Петрова", "Иван Петрович Смирнов"), texts(users))
        users.getChildAt(1).performClick()
        deliverResult(esia)

        App.waitUntil("login finished") { login.isFinishing }
        App.waitUntil("main screen shows its tabs") { main.viewBinding.viewPager.adapter != null }
        assertEquals(StandIns.school.peer.userId, ru.jaltatec.teacherjournal.core.app.Storage.getUserId())
    }

    @Test
    fun unlinkedSignInIsToldAndTheStoredRegionIsOfferedNextTime() {
        loginScreen()
        var esia = openSignIn()
        list(esia, R.id.regionsRecyclerView, 4)
        tapRegion(esia, "Калужская область")
        browse(esia)
        deliverResult(esia)
        // With no linked user, the login screen stays open and shows the not-linked message.
        App.waitUntil("not linked told") { snackbarText(login) == login.getString(R.string.esia_user_not_linked_err) }

        // On the second attempt, the region stored during the first one is offered on the
        // selected-region screen.
        esia = openSignIn()
        App.waitUntil("stored region shown") {
            esia.supportFragmentManager.findFragmentByTag(EsiaSelectedRegionFragment::class.java.simpleName)?.view
                ?.findViewById<TextView>(R.id.regionName)?.text?.toString() == "Калужская область"
        }
        esia.findViewById<View>(R.id.selectOtherButton)!!.performClick()
        list(esia, R.id.regionsRecyclerView, 4)
        // Back removes the regions list and returns to the stored region.
        esia.onBackPressed() // what the system calls on Back
        App.waitUntil("back on the stored region") {
            esia.supportFragmentManager.findFragmentByTag(EsiaRegionsFragment::class.java.simpleName) == null
        }
        esia.findViewById<View>(R.id.continueButton)!!.performClick()
        // Калужская область is expected to carry regionId=3.
        assertTrue(browse(esia).endsWith("regionId=3"))
    }

    @Test
    fun aSignInTaskTheServerDoesNotKnowEndsTheSignInWithItsError() {
        loginScreen()
        val esia = openSignIn()
        list(esia, R.id.regionsRecyclerView, 4)
        tapRegion(esia, "Москва")
        // Clearing the tasks under the state's lock, before the script is answered, means the
        // server no longer knows the task the app goes on to poll.
        browse(esia) { synchronized(StandIns.school.state) { StandIns.school.state.tasks.clear() } }
        deliverResult(esia)

        // The sign-in activity ends cancelled. The login screen shows the server's error text and
        // stays open.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(esia).resultCode)
        App.waitUntil("error told") { snackbarText(login) == "Undefined" }
        assertTrue(!login.isFinishing)
    }
}
