/*
 * Robolectric tests of the professional community page and the reports screen, both opened from
 * the profile tab. BrowserHost replaces WebView.postUrl: it sends the posted form over HTTP, adds
 * each successful body to pages, and reports a status of 400 or more to the view's WebViewClient
 * as onReceivedHttpError. The community tests check that the first page shows the teacher's name,
 * that a refresh posts again, and that a refused session shows a dialog that closes the screen.
 * The reports test checks the ACTION_VIEW links built for the school and the academic year.
 */
package ru.jaltatec.teacherjournal.ui.profile

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWebView
import ru.jaltatec.teacherjournal.App
import ru.jaltatec.teacherjournal.AppRule
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.StandIns
import ru.jaltatec.teacherjournal.core.utils.DateFormat
import ru.jaltatec.teacherjournal.ui.profile.profc.ProfCommunityActivity
import ru.jaltatec.teacherjournal.ui.profile.reports.ReportsActivity
import ru.jaltatec.teacherjournal.ui.profile.view.ProfileFragment
import java.net.HttpURLConnection
import java.net.URL

/** The browser's part of a WebView, which renders nothing under Robolectric: a posted page is fetched over HTTP. */
@Implements(WebView::class)
class BrowserHost : ShadowWebView() {
    @RealObject private lateinit var view: WebView
    /**
     * Every successful response body in the order fetched. Opening the page adds one, and a
     * refresh adds another.
     */
    val pages = mutableListOf<String>()

    /**
     * Robolectric runs this in place of the real postUrl for every WebView while the shadow is in
     * effect.
     */
    @Implementation
    protected fun postUrl(url: String, postData: ByteArray) {
        val http = URL(url).openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        // The post data is sent as a URL-encoded form body.
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        http.outputStream.use { it.write(postData) }
        // Reading responseCode sends the request and waits for the status.
        val code = http.responseCode
        if (code >= 400) {
            val request = object : WebResourceRequest {
                override fun getUrl() = Uri.parse(url)
                override fun isForMainFrame() = true
                override fun isRedirect() = false
                override fun hasGesture() = false
                override fun getMethod() = "POST"
                override fun getRequestHeaders() = mapOf<String, String>()
            }
            // Every error status is reported with the reason "Forbidden" and no body, whatever the
            // actual code was.
            webViewClient.onReceivedHttpError(view, request, WebResourceResponse("text/html", "utf-8", code, "Forbidden", mapOf(), null))
        } else {
            // A successful body is read whole and decoded as UTF-8.
            pages += http.inputStream.use { String(it.readBytes(), Charsets.UTF_8) }
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [BrowserHost::class])
class CommunityAndReportsTest {
    companion object {
        @JvmStatic @BeforeClass fun startStandIns() = StandIns.start(chat = false)
        @JvmStatic @AfterClass fun stopStandIns() = StandIns.stop()
    }

    @get:Rule val rule = AppRule()

    /**
     * Returns the profile fragment so a test can tap further buttons on it.
     */
    private fun open(button: Int): ProfileFragment {
        val main = App.mainScreen()
        val profile = App.showTab(main, R.id.bottom_navigation_profile) as ProfileFragment
        profile.requireView().findViewById<View>(button)!!.performClick()
        return profile
    }

    @Test
    fun communityPageOpensSignedInAndRefreshes() {
        open(R.id.profCommunityButton)
        val screen = App.nextActivity(ProfCommunityActivity::class.java).get()
        // Shadow.extract returns the BrowserHost attached to the screen's WebView, whose pages
        // show what was fetched.
        val browser = Shadow.extract<BrowserHost>(screen.findViewById<WebView>(R.id.webView))
        val teacher = StandIns.school.teacher
        assertEquals(1, browser.pages.size)
        // The page itself is used as the assert message, so a failure prints what was fetched.
        assertTrue(browser.pages[0], browser.pages[0].contains("${teacher.firstName} ${teacher.lastName}"))

        val refresh = screen.findViewById<SwipeRefreshLayout>(R.id.swipeToRefresh)!!
        // the user pulls the page down: the layout tells its listener
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh)
            as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The refresh must post the page once more, giving two fetched pages.
        assertEquals(2, browser.pages.size)
    }

    @Test
    fun communityPageRefusedShowsTheErrorAndCloses() {
        val profile = open(R.id.file_name)
        // the server no longer accepts the session
        synchronized(StandIns.school.state) { StandIns.school.state.tokens.clear() }
        profile.requireView().findViewById<View>(R.id.profCommunityButton)!!.performClick()
        val screen = App.nextActivity(ProfCommunityActivity::class.java).get()
        // The error dialog is a framework android.app.AlertDialog, not the appcompat one used
        // elsewhere.
        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        App.waitUntil("screen closed") { screen.isFinishing }
    }

    @Test
    fun reportsOpenTheirPagesForTheSchoolAndYear() {
        open(R.id.reports)
        val screen = App.nextActivity(ReportsActivity::class.java).get()
        screen.findViewById<View>(R.id.statisticsTeacherTextView)!!.performClick()
        // The intent may be recorded on the application or on the screen, so either is taken.
        val page = shadowOf(App.app).nextStartedActivity ?: shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        // The expected link is the statistics_teacher_link string filled with the school id and
        // DateFormat.currentAcademicYear.
        assertEquals(App.app.getString(R.string.statistics_teacher_link, StandIns.school.state.schoolId, DateFormat.currentAcademicYear),
            page.data.toString())
        screen.findViewById<View>(R.id.dashboardTextView)!!.performClick()
        val dashboard = shadowOf(App.app).nextStartedActivity ?: shadowOf(screen).nextStartedActivity
        // The dashboard link is a fixed string resource, with no school or year filled in.
        assertEquals(App.app.getString(R.string.dashboard_link), dashboard.data.toString())
    }
}
