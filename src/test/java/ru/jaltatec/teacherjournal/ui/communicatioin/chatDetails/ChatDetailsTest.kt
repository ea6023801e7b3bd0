/*
 * Drives the chat screen against chat and school servers that start once per class. It covers a
 * personal chat's send, receive, presence and read marker, paged history, attaching an uploaded
 * file, editing and deleting own messages, and stashing someone else's message. Each test logs in
 * a ChatPeer as the other side and opens the screen through openChatScreen. It checks both what
 * the screen shows and what the peer's connection or the school server state received. The send
 * and menuAction helpers act as the user would: type and tap send, or long-press a row and pick a
 * popup item.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.jivesoftware.smackx.message_correct.element.MessageCorrectExtension
import org.jivesoftware.smackx.ping.PingManager
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import ru.jaltatec.teacherjournal.App
import ru.jaltatec.teacherjournal.AppRule
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.StandIns
import ru.jaltatec.teacherjournal.ui.communicatioin.ChatPeer
import ru.jaltatec.teacherjournal.ui.communicatioin.endAppChatSession
import ru.jaltatec.teacherjournal.ui.communicatioin.messageList
import ru.jaltatec.teacherjournal.ui.communicatioin.openChatScreen
import ru.jaltatec.teacherjournal.ui.communicatioin.shows
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.ChatDetailsActivity
import ru.jaltatec.teacherjournal.ui.communicatioin.rowWith
import ru.jaltatec.teacherjournal.ui.communicatioin.texts
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ChatDetailsTest {
    companion object {
        @JvmStatic @BeforeClass fun startStandIns() = StandIns.start(chat = true)
        @JvmStatic @AfterClass fun stopStandIns() = StandIns.stop()
        /**
         * The app's own user; peers address their messages here.
         */
        const val ME = "user1001@localhost"
    }

    @get:Rule val rule = AppRule()

    @After fun endSession() = endAppChatSession()

    private lateinit var screen: ChatDetailsActivity
    /**
     * A getter, so it reads the list of whichever screen is current.
     */
    private val list get() = screen.messageList

    private fun openChat(jid: String) { screen = openChatScreen(jid) }

    private fun shows(text: String) = screen.shows(text)

    /**
     * The text is set first; the click happens only once the list holds items and the send button
     * is shown.
     */
    private fun send(text: String) {
        screen.findViewById<EditText>(R.id.message)!!.setText(text)
        App.waitUntil("the chat is open") { list.adapter!!.itemCount > 0 && screen.findViewById<View>(R.id.sendImageView)!!.isShown }
        screen.findViewById<View>(R.id.sendImageView)!!.performClick()
    }

    /**
     * The long press must raise a popup menu; the test takes the latest one Robolectric recorded
     * and calls its listener with the chosen item.
     */
    private fun menuAction(text: String, action: Int) {
        list.rowWith(text)!!.performLongClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()!!
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(action))
    }

    @Test
    fun personalChatSendsAndReceivesAndShowsPresence() {
        // getValue throws if the school state has no person 4002, failing the test before any
        // login.
        ChatPeer(StandIns.school.state.persons.getValue(4002L)).use { peer ->
            openChat(peer.jid)
            App.waitUntil("title") { screen.findViewById<TextView>(R.id.titleTextView)!!.text == "Зайцев Павел" }
            send("Добрый день, Иван")
            App.waitUntil("peer got it") { "Добрый день, Иван" in peer.bodies() }
            shows("Добрый день, Иван")
            // the first message to a person adds them to the roster: their presence is seen
            App.waitUntil("peer online") { screen.findViewById<TextView>(R.id.subTitleTextView)!!.text == screen.getString(R.string.now_online) }
            peer.send(ME, "Как дела?")
            shows("Как дела?")
            // The peer must get a chat-markers displayed element once its message is shown on the
            // screen.
            App.waitUntil("the peer is told it was displayed") {
                peer.received.any { it.hasExtension("displayed", "urn:xmpp:chat-markers:0") }
            }
        }
    }

    @Test
    fun historyShowsByDaysAndOlderPagesLoadOnScroll() {
        ChatPeer(StandIns.school.state.persons.getValue(4001L)).use { parent ->
            // as a person writes them, each stamped by the server after the one before (a chat is ordered by
            // the stamps, in milliseconds: a burst of messages in one millisecond has no order to show)
            (1..55).forEach {
                parent.send(ME, "Сообщение $it")
                // The ping round trip waits until the server has handled the message before the
                // next one is sent.
                PingManager.getInstanceFor(parent.connection).pingMyServer()
                // The 2 ms pause keeps each server stamp at least one millisecond after the one
                // before.
                Thread.sleep(2)
            }
            openChat(parent.jid)
            App.waitUntil("the newest message shown") {
                // Position 0 holds the newest message and the last position the oldest; scrolling
                // to the end is what loads the older pages.
                list.scrollToPosition(0)
                list.texts().contains("Сообщение 55")
            }
            App.waitUntil("the oldest message shown") {
                list.scrollToPosition(list.adapter!!.itemCount - 1)
                list.texts().contains("Сообщение 1")
            }
            // A today header is expected among the shown texts, since all 55 messages were sent
            // just now.
            assertTrue(list.texts().contains(screen.getString(R.string.today)))
        }
    }

    @Test
    fun aPickedFileIsUploadedAndSentWithTheMessage() {
        ChatPeer().use { peer ->
            openChat(peer.jid)
            App.waitUntil("the chat is open") { screen.findViewById<View>(R.id.sendImageView)!!.isShown }
            // Both permissions are granted first, so the attach click goes straight to the picker.
            shadowOf(App.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            screen.findViewById<View>(R.id.attachImageView)!!.performClick()
            // the system's picker answers with the file the user picked
            val picker = App.run { var i: Intent? = null; waitUntil("picker started") {
                i = generateSequence { shadowOf(screen).nextStartedActivityForResult }.map { it.intent }
                    .firstOrNull { it.action == Intent.ACTION_CHOOSER }; i != null }; i!! }
            val file = File(App.app.cacheDir, "plan.txt").apply { writeText("План урока") }
            // Delivers the file's URI to the screen as if the chooser returned it.
            shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
            val draft = screen.findViewById<ViewGroup>(R.id.editableMessageAttachmentsContainer)!!
            // The draft must show exactly one text, the uploaded file's link.
            App.waitUntil("the uploaded file in the draft") { draft.isShown && draft.texts().size == 1 }
            val link = draft.texts().single()
            val school = StandIns.school.state
            // The link's container parameter names the upload in the school state, whose stored
            // bytes are checked under that state's lock.
            val container = Uri.parse(link).getQueryParameter("container")!!
            assertEquals("План урока", synchronized(school) { String(school.containers.getValue(container).files.single().bytes) })
            send("План на завтра")
            // The peer gets the typed text, a newline, then the link, in one body.
            App.waitUntil("peer got it with the link") { "План на завтра\n$link" in peer.bodies() }
        }
    }

    @Test
    fun ownMessagesAreEditedAndDeleted() {
        ChatPeer().use { peer ->
            openChat(peer.jid)
            send("Собрание в 18:00")
            shows("Собрание в 18:00")
            // Choosing edit puts the message's text back in the input.
            menuAction("Собрание в 18:00", R.id.editMessageAction)
            val input = screen.findViewById<EditText>(R.id.message)!!
            assertEquals("Собрание в 18:00", input.text.toString())
            // Sending now replaces the message: the peer gets the new body with a correction
            // extension, and the old text disappears from the list.
            send("Собрание в 19:00")
            App.waitUntil("peer got the correction") {
                peer.received.any { it.body == "Собрание в 19:00" && MessageCorrectExtension.from(it) != null }
            }
            shows("Собрание в 19:00")
            assertTrue(list.texts().none { it == "Собрание в 18:00" })

            menuAction("Собрание в 19:00", R.id.deleteMessageAction)
            App.waitUntil("gone") { list.texts().none { it.contains("Собрание в 19:00") } }
        }
    }

    @Test
    fun someonesMessageIsStashedAndShownAgain() {
        ChatPeer(StandIns.school.state.persons.getValue(4003L)).use { peer ->
            peer.send(ME, "Реклама")
            openChat(peer.jid)
            shows("Реклама")
            menuAction("Реклама", R.id.stashMessageAction)
            // Stashing replaces the message with the stashed notice; the same action on the notice
            // brings the text back.
            shows(screen.getString(R.string.message_stashed))
            assertTrue(list.texts().none { it.contains("Реклама") })
            menuAction(screen.getString(R.string.message_stashed), R.id.stashMessageAction)
            shows("Реклама")
        }
    }
}
