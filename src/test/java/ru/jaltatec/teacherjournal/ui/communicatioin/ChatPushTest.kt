/*
 * Checks the new-message push path inside one Robolectric process. A peer sends a real chat
 * message. The test hands the messaging service the data payload a push would carry, then reads
 * the posted notification from the shadowed NotificationManager. It replays the notification's
 * content intent into a ChatDetailsActivity. It then waits until the message list shows the text
 * and the title shows the sender name given in the payload. The class hooks start and stop the
 * chat servers once, and endSession closes the app's chat connection after each test.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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
import ru.jaltatec.teacherjournal.core.fcm.MessagingService
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.ChatDetailsActivity

/** The new-message push: its notification opens the chat it names. */
@RunWith(RobolectricTestRunner::class)
class ChatPushTest {
    companion object {
        @JvmStatic @BeforeClass fun startStandIns() = StandIns.start(chat = true)
        @JvmStatic @AfterClass fun stopStandIns() = StandIns.stop()
    }

    @get:Rule val rule = AppRule()

    @After fun endSession() = endAppChatSession()

    @Test
    fun aNewMessagePushOpensItsChat() {
        App.mainScreen()
        ChatPeer().use { peer ->
            peer.send("user1001@localhost", "Срочно: замена урока")
            // the push host's part: the message arrives at the app's messaging service
            val service = Robolectric.buildService(MessagingService::class.java).create().get()
            service.onMessageReceived(RemoteMessage(Bundle().apply {
                putString("category", "NewChatMessage")
                putString("chat-jid", peer.jid)
                putString("title", "Смирнов Иван")
                putString("body", "Срочно: замена урока")
                // The test looks up notification 7 next, so it expects the service to post under
                // the number given as key.
                putString("key", "7")
            }))
            val manager = App.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The !! fails the test at once if nothing was posted under that id.
            val notification = shadowOf(manager).getNotification(7)!!
            assertEquals("Срочно: замена урока", shadowOf(notification).contentText)
            // the user taps it
            val intent = shadowOf(notification.contentIntent).savedIntent
            assertEquals(ChatDetailsActivity::class.java.name, intent.component!!.className)
            // setup() takes the activity through create, start and resume with the tapped intent
            // and its extras.
            val chat = Robolectric.buildActivity(ChatDetailsActivity::class.java, intent).setup().get()
            // The message reaches the screen from the server asynchronously, so the test polls
            // instead of asserting at once.
            App.waitUntil("the chat shows the message") {
                chat.messageList.texts().contains("Срочно: замена урока")
            }
            assertEquals("Смирнов Иван", chat.findViewById<TextView>(R.id.titleTextView)!!.text.toString())
        }
    }
}
