/*
 * Drives MessagingService as the push host would, building it with Robolectric and calling
 * onMessageReceived or onNewToken. It then checks what the shadowed NotificationManager holds and
 * which activity each notification starts when tapped. Notifications are looked up by the number
 * sent as the push's key. StandIns run once for the class without chat, AppRule wraps each test,
 * and App.mainScreen brings the app up before any push.
 */
package ru.jaltatec.teacherjournal.core.fcm

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import ru.jaltatec.teacherjournal.StandIns
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.ChatDetailsActivity
import ru.jaltatec.teacherjournal.ui.main.view.MainActivity

@RunWith(RobolectricTestRunner::class)
class MessagingServiceTest {
    companion object {
        @JvmStatic @BeforeClass fun startStandIns() = StandIns.start(chat = false)
        @JvmStatic @AfterClass fun stopStandIns() = StandIns.stop()
    }

    @get:Rule val rule = AppRule()

    /**
     * A getter, so each use takes the shadow of the current App.app's notification manager.
     */
    private val notifications get() = shadowOf(App.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /** The push host's part: the service is started and handed the message. */
    private fun push(vararg data: Pair<String, String>): MessagingService =
        Robolectric.buildService(MessagingService::class.java).create().get().apply {
            // Each pair becomes a string extra of the Bundle the RemoteMessage is built from; with
            // no pairs the service is still created and returned.
            onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { (k, v) -> putString(k, v) } }))
        }

    /** Taps the notification [id] and returns the intent of the screen it starts. */
    private fun tap(id: Int): Intent {
        val notification = notifications.getNotification(id)!!
        // Sending the content intent records the activity start on the shadow application, where
        // nextStartedActivity takes it; the !! fails the test when no notification has that id.
        notification.contentIntent.send()
        return shadowOf(App.app).nextStartedActivity
    }

    private fun Notification.title() = extras.getString(Notification.EXTRA_TITLE)

    @Test
    fun eachKindOfPushIsShownAndOpensItsScreen() {
        App.mainScreen()
        val testPushes = mutableListOf<Intent>()
        // Counts broadcasts with action TestPush; exactly one is expected, from the TestPush push
        // in the loop.
        App.app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { testPushes += intent }
        }, IntentFilter("TestPush"))

        push("category" to "NewChatMessage", "key" to "11", "title" to "Петрова А.", "body" to "Добрый день", "chat-jid" to "user1002@chat.school.local")
        assertEquals("Петрова А.", notifications.getNotification(11).title())
        val chat = tap(11)
        assertEquals(ChatDetailsActivity::class.java.name, chat.component?.className)
        assertEquals("user1002@chat.school.local", chat.getStringExtra(ChatDetailsActivity.JID_EXTRA))

        // Without chat-jid the tap opens MainActivity on page 1 instead of the chat screen;
        // getIntExtra's default 0 would mean the extra was missing.
        push("category" to "NewChatMessage", "key" to "12", "title" to "Чат класса", "body" to "Сообщение")
        val chats = tap(12)
        assertEquals(MainActivity::class.java.name, chats.component?.className)
        assertEquals(1, chats.getIntExtra("activePage", 0))

        for ((key, category) in listOf(13 to "NewPost", 14 to "NewMessage", 15 to "Other", 16 to "TestPush")) {
            push("category" to category, "key" to key.toString(), "title" to category, "body" to "Текст")
            assertEquals(category, notifications.getNotification(key).title())
            assertEquals(MainActivity::class.java.name, tap(key).component?.className)
        }
        // Gives the broadcast time to be delivered before the count is read.
        App.settle(200)
        assertEquals(1, testPushes.size)
    }

    @Test
    fun aPushWithoutCategoryShowsNothing() {
        App.mainScreen()
        push("key" to "21", "title" to "Без категории")
        assertNull(notifications.getNotification(21))
    }

    @Test
    fun aNewTokenIsSentToTheServer() {
        App.mainScreen()
        push().onNewToken("device-token-2")
        val teacher = StandIns.school.teacher
        // waitUntil polls until the token appears, reading the teacher's tokens under the server
        // state's lock.
        App.waitUntil("token stored") { synchronized(StandIns.school.state) { "device-token-2" in teacher.deviceTokens } }
    }
}
