/*
 * Drives the chats tab of the main screen against chat and school servers that start once per
 * class. It covers the list's rows and order, the connection subtitle, search and load-all,
 * opening a chat, the unread badge with pull-to-refresh, and the presence sent on pause and
 * resume. One test feeds an inbox result straight to ModInboxDeserializer with no UI. The UI tests
 * begin with chatsTab, which records each subtitle text and waits until the class chat is listed.
 * They then poll through App.waitUntil, because the app updates its views from background work.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chat

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.jivesoftware.smack.util.PacketParserUtils
import ru.jaltatec.chat.data.ChatWithMessages
import ru.jaltatec.chat.db.entity.ChatMessage
import ru.jaltatec.chat.db.entity.Contact
import ru.jaltatec.chat.main.v2.ChatDispatcher
import ru.jaltatec.chat.modInbox.ModInboxDeserializer
import ru.jaltatec.teacherjournal.App
import ru.jaltatec.teacherjournal.AppRule
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.StandIns
import ru.jaltatec.teacherjournal.core.di.GlobalDependencyHolder
import ru.jaltatec.teacherjournal.ui.communicatioin.ChatPeer
import ru.jaltatec.teacherjournal.ui.communicatioin.appChatConnection
import ru.jaltatec.teacherjournal.ui.communicatioin.endAppChatSession
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.ChatDetailsActivity
import ru.jaltatec.teacherjournal.ui.communicatioin.rowWith
import ru.jaltatec.teacherjournal.ui.communicatioin.texts
import ru.jaltatec.teacherjournal.ui.main.view.MainActivity
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class ChatsTest {
    companion object {
        @JvmStatic @BeforeClass fun startStandIns() = StandIns.start(chat = true)
        @JvmStatic @AfterClass fun stopStandIns() = StandIns.stop()
    }

    @get:Rule val rule = AppRule()

    @After fun endSession() = endAppChatSession()

    private lateinit var main: MainActivity
    private lateinit var list: RecyclerView
    /**
     * Every text the subtitle took, in order, so a short-lived value such as the connection error
     * is still seen after a later text replaces it.
     */
    private val subtitles = ArrayList<String>()

    /**
     * Leaves main and list set and the adapter holding at least one ChatWithMessages item; tests
     * that need either must call this first.
     */
    private fun chatsTab() {
        main = App.mainScreen()
        // The watcher is added before the tab switch, so no subtitle change made while the tab
        // loads is missed.
        main.viewBinding.subTitleTextView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { subtitles += s.toString() }
        })
        // requireView throws if the tab's fragment has no view yet, and the !! fails if the list
        // id is absent.
        list = App.showTab(main, R.id.bottom_navigation_chats).requireView().findViewById(R.id.chatsRecyclerView)!!
        App.waitUntil("the class chat is listed") { items().any { it is ru.jaltatec.chat.data.ChatWithMessages } }
    }

    /**
     * Renders a view tree as nested brackets of 'text'/visibility pairs, for the failure printout
     * in showsTop only.
     */
    private fun dump(v: android.view.View): String = if (v is android.widget.TextView) "'${v.text}'/${v.visibility}" else if (v is android.view.ViewGroup) (0 until v.childCount).joinToString(",", "[", "]") { dump(v.getChildAt(it)) } else ""
    /**
     * The adapter's submitted list, holding ChatWithMessages and Contact items, as the tests cast
     * them.
     */
    private fun items() = (list.adapter as ListAdapter<*, *>).currentList

    /**
     * Waits at most 5 seconds; on timeout it prints each attached child's adapter position,
     * visibility, height and texts before rethrowing.
     */
    private fun showsTop(text: String) {
        // a row inserted above the first shown one stays above it (RecyclerView keeps its anchor): scroll up again while waiting
        try { App.waitUntil("'$text' shown in ${list.texts()}", 5000) { list.scrollToPosition(0); list.texts().any { it.contains(text) } } }
        catch (e: AssertionError) {
            for (i in 0 until list.childCount) { val c = list.getChildAt(i); println("CHILD ${list.getChildAdapterPosition(c)} ${c.isShown} ${c.visibility} ${c.height} ${c.javaClass.simpleName} ${dump(c)}") }
            throw e
        }
    }

    @Test
    fun anInboxEntryWhoseUserElementComesFirstKeepsItsMessage() {
        // The user element comes before forwarded here, and the message must still be built. The
        // expected from is the room jid with the user's jid as its resource.
        val result = ModInboxDeserializer.deserialize(PacketParserUtils.getParserFor(
            "<result xmlns='erlang-solutions.com:xmpp:inbox:0' unread='2'><user affiliation='member'>p@localhost</user>" +
                "<forwarded xmlns='urn:xmpp:forward:0'><message id='m1' type='groupchat' from='class101@muclight.localhost' " +
                "to='t@localhost'><body>Привет</body></message></forwarded></result>"))
        val message = result.message!!
        assertEquals(listOf("m1", "groupchat", "class101@muclight.localhost/p@localhost", "t@localhost", "member"),
            listOf(message.id, message.type, message.from, message.to, message.body))
    }

    @Test
    fun anAuthorWhoseLookupFailedIsAskedForAgainWithTheirNextMessage() {
        chatsTab()
        // Reads the dispatcher's private chatCache by reflection; the cast fails if no dispatcher
        // was created.
        val cache = (GlobalDependencyHolder::class.java.getDeclaredField("chatDispatcher").apply { isAccessible = true }
            .get(GlobalDependencyHolder) as ChatDispatcher).chatCache
        // messages of a sender the app has no contact of, stored as they come in (off the main thread)
        fun comes(id: String) = thread { cache.storeMessages(listOf(ChatMessage(id, null, null, "user3001@localhost",
            "user1001@localhost", System.currentTimeMillis(), false, "Здравствуйте", false, null, null, false, null)), false) }.join()
        // While the school server is offline, the author lookup for m1 fails; the finally brings
        // it back even if storing or settling throws.
        StandIns.school.offline = true
        try {
            comes("m1")
            // Lets the app finish its queued work, so the failed lookup is over before the server
            // is back.
            App.settle()
        } finally {
            StandIns.school.offline = false
        }
        // A second message from the same sender must start the lookup again; the contact only gets
        // stored if the first failure did not end the asking.
        comes("m2")
        App.waitUntil("the author stored") { cache.getAllContacts().blockingFirst().any { it.jid == "user3001@localhost" } }
    }

    @Test
    fun listsChatsThenContactsAndShowsTheConnectionState() {
        chatsTab()
        showsTop("чат класса")
        // On failure the message shows the list's texts.
        assertTrue(list.texts().toString(), list.texts().contains("Волкова О."))
        assertTrue(appChatConnection()!!.isSecureConnection) // the session token and messages go over TLS
        // The load-all row is the last item; chatsTab already made sure the list is not empty, so
        // the index is at least 0.
        list.scrollToPosition(items().size - 1)
        App.waitUntil("load-all row shown") { list.rowWith("Показать все контакты") != null }
        // the connection drops: the subtitle tells it, and that it is back once Smack reconnects
        StandIns.chat!!.dropSessions("user1001")
        // The recorded subtitles are matched against the lowercased string resources.
        App.waitUntil("the subtitle told the drop") { main.getString(R.string.connection_err_s).lowercase() in subtitles }
        // Reconnecting can take longer than the default wait, hence 30 seconds.
        App.waitUntil("the subtitle told the reconnection", 30_000) { main.getString(R.string.connected).lowercase() in subtitles }
    }

    @Test
    fun searchFiltersAndLoadAllFetchesEveryContact() {
        chatsTab()
        // The search item exists only once the toolbar menu is inflated.
        App.waitUntil("the search action shown") { main.viewBinding.mainToolbar.menu.findItem(R.id.action_search_chat) != null }
        val search = main.viewBinding.mainToolbar.menu.findItem(R.id.action_search_chat)
        search.expandActionView()
        (search.actionView as SearchView).setQuery("смирн", false)
        // The lowercase stem must match only user1002's entry, so the filter ignores case and
        // matches part of a name.
        App.waitUntil("only the match is left") { items().size == 1 }
        // The single match may be a contact or a chat; either way its jid is checked.
        assertEquals("user1002@localhost", items().single().let { (it as? Contact)?.jid ?: (it as ChatWithMessages).chat.jid })
        (search.actionView as SearchView).setQuery("", false)
        // Clearing the query must bring back more than the one matched item.
        App.waitUntil("all shown again") { items().size > 1 }

        assertTrue(items().none { (it as? Contact)?.jid == "user3001@localhost" }) // a student, no close contact
        list.scrollToPosition(items().size - 1)
        App.waitUntil("load-all row shown") { list.rowWith("Показать все контакты") != null }
        // The click goes to the row's loadAllButton, not to the row itself.
        list.rowWith("Показать все контакты")!!.findViewById<android.view.View>(R.id.loadAllButton)!!.performClick()
        // user3001 is absent before the click and present after it, which tells the full fetch
        // apart from the default list.
        App.waitUntil("every contact listed") { items().any { (it as? Contact)?.jid == "user3001@localhost" } }
    }

    @Test
    fun tappingAChatOpensIt() {
        chatsTab()
        showsTop("чат класса")
        // nextActivity yields the activity started by this click, and its intent must carry the
        // class chat's jid.
        list.rowWith("чат класса")!!.performClick()
        val chat = App.nextActivity(ChatDetailsActivity::class.java).get()
        assertEquals("class101@muclight.localhost", chat.intent.getStringExtra(ChatDetailsActivity.JID_EXTRA))
    }

    @Test
    fun aNewMessageRaisesTheBadgeAndRefreshShowsIt() {
        chatsTab()
        ChatPeer().use { peer ->
            peer.send("user1001@localhost", "Добрый день!")
            App.waitUntil("badge on the chats tab") {
                // The badge must be visible and show exactly 2; a missing badge counts as not yet
                // raised.
                main.viewBinding.bottomNavigation.getBadge(R.id.bottom_navigation_chats)?.let { it.isVisible && it.number == 2 } == true
            }
            showsTop("Добрый день!")
            // pull to refresh: the chats are read again from the server
            val refresh = list.parent as SwipeRefreshLayout
            // SwipeRefreshLayout has no public way to fire its listener, so the private mListener
            // field is read and called as a pull would.
            val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
            // isRefreshing turns false when the app ends the refresh, so this waits for the server
            // read to finish.
            App.waitUntil("refreshed") { !refresh.isRefreshing }
            showsTop("Добрый день!")
            // After the refresh, the sender's row must still show the count 1.
            assertTrue(list.rowWith("Смирнов")!!.texts().contains("1"))
        }
    }

    @Test
    fun theMainScreenTellsOnlineAndOffline() {
        // The peer subscribes before the app's session starts, so the roster already links both
        // when the main screen comes up.
        ChatPeer().use { peer ->
            peer.addToRoster("user1001@localhost")
            chatsTab()
            // the presences of this app's own session, not of another session of the same user (an earlier test's app)
            val app = ru.jaltatec.teacherjournal.ui.communicatioin.appChatConnection()!!.user.toString()
            // the host pauses and resumes the main screen, as when the user leaves the app and comes back
            val host = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()
            // Pause and resume run on the main thread, as the framework calls them.
            host.runOnMainSync { host.callActivityOnPause(main) }
            // Only the newest presence from the app's own full jid counts, since ChatPeer appends
            // presences in arrival order.
            App.waitUntil("peer sees the teacher offline") { peer.presences.lastOrNull { it.from?.toString() == app }?.type == org.jivesoftware.smack.packet.Presence.Type.unavailable }
            host.runOnMainSync { host.callActivityOnResume(main) }
            App.waitUntil("peer sees the teacher online") { peer.presences.lastOrNull { it.from?.toString() == app }?.type == org.jivesoftware.smack.packet.Presence.Type.available }
        }
    }
}
