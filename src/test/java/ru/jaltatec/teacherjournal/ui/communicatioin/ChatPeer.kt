package ru.jaltatec.teacherjournal.ui.communicatioin

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.jivesoftware.smack.ConnectionConfiguration
import org.jivesoftware.smack.chat2.ChatManager
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.Presence
import org.jivesoftware.smack.tcp.XMPPTCPConnection
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration
import org.jxmpp.jid.impl.JidCreate
import org.jivesoftware.smack.ReconnectionManager
import org.jivesoftware.smack.roster.Roster
import androidx.recyclerview.widget.RecyclerView
import ru.jaltatec.chat.main.v2.ChatDispatcher
import ru.jaltatec.teacherjournal.App
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.StandIns
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.ChatDetailsActivity
import ru.jaltatec.teacherjournal.core.di.GlobalDependencyHolder
import stubs.school.Person
import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList

/** The other user of a chat: a plain Smack client logged in to the chat stand-in with the person's chat credentials. */
class ChatPeer(person: Person = StandIns.school.peer) : AutoCloseable {
    private val chat = StandIns.chat!!
    val jid = "${person.localpart}@${chat.domain}"
    val received = CopyOnWriteArrayList<Message>()
    val presences = CopyOnWriteArrayList<Presence>()
    val connection = XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
        .setXmppDomain(chat.domain).setHostAddress(InetAddress.getByName(chat.host)).setPort(chat.port)
        .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
        .setUsernameAndPassword(person.localpart, person.chatToken).build())

    init {
        connection.addAsyncStanzaListener({ received += it as Message }, { it is Message })
        // in arrival order (async listeners may run out of order), so the last presence is the newest
        connection.addSyncStanzaListener({ presences += it as Presence }, { it is Presence })
        connection.connect().login()
    }

    fun online() = connection.sendStanza(Presence(Presence.Type.available))

    fun send(to: String, text: String): Message {
        val message = Message()
        message.body = text
        ChatManager.getInstanceFor(connection).chatWith(JidCreate.entityBareFrom(to)).send(message)
        return message
    }

    /** Adds [jid] to the roster; the stand-in grants the subscription both ways at once. */
    fun addToRoster(jid: String) = Roster.getInstanceFor(connection).createEntry(JidCreate.bareFrom(jid), jid, null)

    fun bodies() = received.mapNotNull { it.body }

    override fun close() = connection.disconnect()
}

/** The texts a view tree shows. */
fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString()).filter { it.isNotEmpty() && isShown }
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** The child view of a list that shows text (a row, or the row holding it). */
fun ViewGroup.rowWith(text: String): View? = (0 until childCount).map { getChildAt(it) }.firstOrNull { row -> row.texts().any { it.contains(text) } }

/** From the main screen, opens the chat screen with [jid] as the Important and journal entry points do. */
fun openChatScreen(jid: String): ChatDetailsActivity {
    ChatDetailsActivity.open(App.mainScreen(), jid)
    return App.nextActivity(ChatDetailsActivity::class.java).get()
}

/** The chat screen's message list. */
val ChatDetailsActivity.messageList: RecyclerView get() = findViewById(R.id.messageListRecyclerView)!!

/** Waits until the chat screen's message list shows [text]. */
fun ChatDetailsActivity.shows(text: String) = App.waitUntil("'$text' shown") { messageList.texts().any { it.contains(text) } }

/**
 * What the end of the app's process does to its chat session: the connection closes. Robolectric runs each test's
 * app in one process, so a test that connected calls this from @After; else the last app's session stays on the server.
 */
fun endAppChatSession() {
    val connection = appChatConnection() ?: return
    ReconnectionManager.getInstanceFor(connection).disableAutomaticReconnection()
    connection.disconnect()
}

/** The app's current chat connection (its dispatcher's), if any. */
fun appChatConnection(): XMPPTCPConnection? {
    val dispatcher = GlobalDependencyHolder::class.java.getDeclaredField("chatDispatcher")
        .apply { isAccessible = true }.get(GlobalDependencyHolder) as ChatDispatcher? ?: return null
    return ChatDispatcher::class.java.getDeclaredField("connection")
        .apply { isAccessible = true }.get(dispatcher) as XMPPTCPConnection?
}
