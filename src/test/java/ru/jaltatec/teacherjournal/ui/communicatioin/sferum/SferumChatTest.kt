/*
 * Robolectric tests that take MainActivity to the chats tab and check that SferumChatFragment's
 * WebView loads the URL StandIns.school.state.sferumUrl gives for the screen that asked for the
 * chat. The class starts StandIns once with chat = false and turns sferumChat on under the state's
 * lock before any test runs. chatTabShows is the end check every test shares: it polls until the
 * current ViewPager page is a resumed SferumChatFragment whose WebView last loaded the expected
 * URL. The tests reach that tab directly, from the Important feed's class-chat entry point, or
 * from a journal row's write icon, and one test calls the WebView client's link rules directly.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.sferum

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import ru.jaltatec.teacherjournal.App
import ru.jaltatec.teacherjournal.AppRule
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.StandIns
import ru.jaltatec.teacherjournal.ui.communicatioin.sferum.view.SferumChatFragment
import ru.jaltatec.teacherjournal.ui.group.Posts
import ru.jaltatec.teacherjournal.ui.group.Posts.holderAt
import ru.jaltatec.teacherjournal.ui.important.data.ImportantMessengerEntryPointWrapper
import ru.jaltatec.teacherjournal.ui.important.view.ImportantSelectEntryPointDialog
import ru.jaltatec.teacherjournal.ui.important.view.adapter.ImportantMessengerEntryPointHolder
import ru.jaltatec.teacherjournal.ui.journal.Journals
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.StudentCellsViewHolder
import ru.jaltatec.teacherjournal.ui.main.view.MainActivity

/** The school's web chat as the chats tab, and web chats chosen on other screens (stand-in web chat turned on). */
@RunWith(RobolectricTestRunner::class)
class SferumChatTest {
    companion object {
        /**
         * Runs once before every test of the class; sferumChat is set under the same lock the
         * tests take when they read state, and it must be on before any test builds the main
         * screen.
         */
        @JvmStatic @BeforeClass fun startStandIns() {
            StandIns.start(chat = false)
            synchronized(StandIns.school.state) { StandIns.school.state.sferumChat = true }
        }
        /**
         * Stops the StandIns started above once every test of the class has run.
         */
        @JvmStatic @AfterClass fun stopStandIns() = StandIns.stop()
    }

    @get:Rule val rule = AppRule()

    /**
     * A getter, so each use reads StandIns.school.state as it is at that moment.
     */
    private val state get() = StandIns.school.state

    /**
     * requireView throws if the fragment has no view yet, so this is only called after the wait
     * has seen the fragment resumed.
     */
    private fun SferumChatFragment.webView() = requireView().findViewById<WebView>(R.id.sferumWebView)!!

    /** The chats tab's page, once it shows the web chat page [url]. */
    private fun chatTabShows(main: MainActivity, url: String): SferumChatFragment {
        App.waitUntil("chats tab shows $url") {
            // The page is found by "f" plus the pager's current position (f0 for the first page),
            // the tag the pager's adapter gives it.
            val page = main.supportFragmentManager.findFragmentByTag("f${main.viewBinding.viewPager.currentItem}")
            // All three must hold in one poll; an earlier page, a paused fragment or another chat
            // URL keeps the wait going.
            page is SferumChatFragment && page.isResumed && shadowOf(page.webView()).lastLoadedUrl == url
        }
        // The bottom navigation must also mark the chats item, so the page was reached as the
        // chats tab.
        assertEquals(R.id.bottom_navigation_chats, main.viewBinding.bottomNavigation.selectedItemId)
        // Looked up again after the wait with the same tag; the cast fails if the current page
        // changed in between.
        return main.supportFragmentManager.findFragmentByTag("f${main.viewBinding.viewPager.currentItem}") as SferumChatFragment
    }

    @Test
    fun chatsTabIsTheWebChat() {
        val main = App.mainScreen()
        // showTab must return the chats tab's page as a SferumChatFragment; sferumUrl with no
        // argument is the chat's start page.
        assertTrue(App.showTab(main, R.id.bottom_navigation_chats) is SferumChatFragment)
        chatTabShows(main, state.sferumUrl())
    }

    @Test
    fun redirectRulesDecideWhereALinkOpens() {
        val main = App.mainScreen()
        App.showTab(main, R.id.bottom_navigation_chats)
        val web = chatTabShows(main, state.sferumUrl()).webView()
        // The shadow exposes the WebViewClient the fragment installed, so its link rules can be
        // called without any page load.
        val client = shadowOf(web).webViewClient
        // Builds a main-frame, user-started GET request for url; the answer is true when the
        // client handles the link itself and false when the WebView may load it.
        fun follow(url: String) = client.shouldOverrideUrlLoading(web, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = mapOf<String, String>()
        })
        // The application's shadow keeps each activity the app started; nextStartedActivity takes
        // the oldest one off, or gives null when none is left.
        val apps = shadowOf(App.app)
        // Draining the queue here means the checks below see only what the followed links start.
        while (apps.nextStartedActivity != null) Unit // what the app started before (the permission request)
        assertFalse(follow(state.sferumUrl("class101")))              // the web chat's own page: in the tab
        assertTrue(follow(state.sferumUrl("logout")))                  // blocked
        // A blocked link starts nothing: the queue is still empty after the logout URL.
        assertNull(apps.nextStartedActivity)
        assertTrue(follow("https://example.org/school"))              // another site: handed to the browser
        // The browser hand-off is an ACTION_VIEW intent whose data is exactly the followed URL.
        val browser = apps.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://example.org/school", browser.dataString)
        assertFalse(follow("about:blank"))                             // no rule names it: in the tab
    }

    @Test
    fun classChatChosenOnImportantOpensOnTheChatsTab() {
        // Posts.feed returns once the feed shows posts; the entry point row may arrive later,
        // hence its own wait.
        val (main, page) = Posts.feed()
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        App.waitUntil("entry point shown") { page.importantAdapter.currentList.any { it is ImportantMessengerEntryPointWrapper } }
        // holderAt scrolls to the row's adapter index and waits for its holder; the index is found
        // by the same type test as the wait.
        val entry = list.holderAt(page.importantAdapter.currentList.indexOfFirst { it is ImportantMessengerEntryPointWrapper })
        (entry as ImportantMessengerEntryPointHolder).viewBinding.goToClassChatButton.performClick()
        // Gives the click time to show the bottom sheet before it is looked for among the page's
        // child fragments.
        App.settle(300)
        // single() fails when no sheet or more than one sheet is open.
        val sheet = page.childFragmentManager.fragments.filterIsInstance<ImportantSelectEntryPointDialog>().single()
        // The test expects the first entry of the sheet to open the room looked up below.
        sheet.requireView().findViewById<android.view.ViewGroup>(R.id.entryPointsContainer)!!.getChildAt(0).performClick()
        // The first room whose group has StandIns.school.teacher as class teacher, read under the
        // state's lock; its localpart is passed to sferumUrl.
        val room = synchronized(state) { state.rooms.values.first { state.groups[it.groupId]?.classTeacher == StandIns.school.teacher.userId } }
        chatTabShows(main, state.sferumUrl(room.localpart))
    }

    @Test
    fun familyChatChosenInAJournalOpensOnTheChatsTab() {
        val root = Journals.tab()
        val main = root.requireActivity() as MainActivity
        val journal = Journals.openJournal(Journals.subjectPage(root), 101, 11)
        val rows = journal.findViewById<RecyclerView>(R.id.journalRecyclerView)!!
        var row: StudentCellsViewHolder? = null
        // Rows are bound as they are laid out, so each poll scans the current children until one
        // shows the student's name with a visible write icon; isShown also needs every parent
        // visible.
        App.waitUntil("write icon of Волков") {
            row = (0 until rows.childCount).map { rows.getChildViewHolder(rows.getChildAt(it)) as StudentCellsViewHolder }
                .firstOrNull { it.viewBinding.studentName.text.contains("Волков") && it.viewBinding.writeStudentImageView.isShown }
            row != null
        }
        // row is non-null here, as the wait only ends once a matching holder was stored.
        row!!.viewBinding.writeStudentImageView.performClick()
        Journals.tapText(Journals.dialog(journal.supportFragmentManager).requireView(), "Волкова Ольга")
        val intent = Journals.started(MainActivity::class.java)
        // The host's part for a singleTask activity: the screens above it close and it gets the intent.
        journal.finish()
        // onNewIntent is protected on Activity, so ReflectionHelpers calls it with the intent as
        // its one Intent parameter.
        ReflectionHelpers.callInstanceMethod<Unit>(main, "onNewIntent", ReflectionHelpers.ClassParameter(Intent::class.java, intent))
        // The parent picked in the dialog, matched by last and first name; her localpart gives the
        // URL the chats tab must load.
        val parent = synchronized(state) { state.persons.values.first { it.lastName == "Волкова" && it.firstName == "Ольга" } }
        chatTabShows(main, state.sferumUrl(parent.localpart))
    }
}
