/*
 * Tests group chats on the chat server. A peer posts through the MUC Light room, and the test
 * checks the screen's banner, author names and taps. It checks that a join dialog survives
 * recreation, and that the members screen lists members, opens their chats and leaves. Server
 * membership is read from the school state's rooms, keyed by the room's localpart, with the app's
 * user as 1001. The tests run in name order because the last one removes the teacher from
 * class101, which the earlier ones open.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.AfterClass
import org.junit.FixMethodOrder
import org.junit.runners.MethodSorters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smackx.muclight.MultiUserChatLightManager
import org.jxmpp.jid.impl.JidCreate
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
import ru.jaltatec.teacherjournal.ui.communicatioin.members.view.MembersActivity
import ru.jaltatec.teacherjournal.ui.communicatioin.rowWith
import ru.jaltatec.teacherjournal.ui.communicatioin.texts

/** Group (class) chats: the welcome banner, authors, joining, the members screen and leaving. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the last one leaves the teacher's class chat
class GroupChatTest {
    companion object {
        @JvmStatic @BeforeClass fun startStandIns() = StandIns.start(chat = true)
        @JvmStatic @AfterClass fun stopStandIns() = StandIns.stop()
        const val CLASS_5A = "class101@muclight.localhost" // the teacher's class
        const val CLASS_6B = "class102@muclight.localhost" // the peer's class
    }

    @get:Rule val rule = AppRule()

    @After fun endSession() = endAppChatSession()

    private lateinit var screen: ChatDetailsActivity
    private val list get() = screen.messageList

    private fun openChat(jid: String) { screen = openChatScreen(jid) }

    private fun shows(text: String) = screen.shows(text)

    /**
     * The caller must close the returned peer, as each test does with use.
     */
    private fun parent(userId: Long) = ChatPeer(StandIns.school.state.persons.getValue(userId))

    @Test
    fun a_classChatShowsBannerAndAuthorsWhoseChatOpensOnTap() {
        parent(4002L).use { parent ->
            val room = MultiUserChatLightManager.getInstanceFor(parent.connection).getMultiUserChatLight(JidCreate.entityBareFrom(CLASS_5A))
            room.sendMessage(Message().apply { body = "Когда собрание?" })
            openChat(CLASS_5A)
            App.waitUntil("welcome banner") { screen.findViewById<View>(R.id.welcomeBanner)!!.isShown }
            // Closing hides the banner at once; the assert runs with no wait.
            screen.findViewById<View>(R.id.closeImageView)!!.performClick()
            assertTrue(!screen.findViewById<View>(R.id.welcomeBanner)!!.isShown)
            shows("Когда собрание?")
            shows("Зайцев Павел")
            // Tapping a group message opens a personal chat with its author.
            list.rowWith("Когда собрание?")!!.performClick()
            val author = App.nextActivity(ChatDetailsActivity::class.java).get()
            assertEquals(parent.jid, author.intent.getStringExtra(ChatDetailsActivity.JID_EXTRA))
        }
    }

    @Test
    fun b_aClassChatIsJoinedThroughTheDialogAlsoAfterARotation() {
        // Opened so the controller is kept, which lets the test recreate the activity.
        ChatDetailsActivity.open(App.mainScreen(), CLASS_6B)
        val controller = App.nextActivity(ChatDetailsActivity::class.java)
        screen = controller.get()
        fun joinDialog(): DialogFragment {
            var dialog: DialogFragment? = null
            App.waitUntil("join dialog") {
                // The dialog is looked for among the child fragments of the screen's fragments;
                // singleOrNull gives null while there is none or more than one.
                dialog = screen.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                    .filterIsInstance<DialogFragment>().singleOrNull()
                dialog?.view?.isShown == true
            }
            return dialog!!
        }
        joinDialog()
        // recreate rebuilds the activity as a configuration change does; joinDialog must then find
        // the dialog again in the new instance.
        screen = controller.recreate().get() // the device turns while the dialog shows
        joinDialog().requireView().findViewById<View>(R.id.joinButton)!!.performClick()
        // Membership is checked in the server state, not only on the screen.
        App.waitUntil("joined on the server") { StandIns.school.state.rooms.getValue("class102").members.contains(1001L) }
        shows("Петрова Анна")
    }

    @Test
    fun c_membersScreenListsMembersOpensTheirChatsAndLeaves() {
        parent(4001L).use { parent ->
            openChat(CLASS_5A)
            App.waitUntil("the chat is open") { list.adapter!!.itemCount > 0 }
            screen.findViewById<View>(R.id.toolbar)!!.performClick()
            val members = App.nextActivity(MembersActivity::class.java).get()
            // The members screen's action bar title is expected to be empty.
            assertEquals("", members.supportActionBar?.title?.toString().orEmpty())
            val memberList = members.findViewById<RecyclerView>(R.id.membersRecyclerView)!!
            App.waitUntil("members listed") { memberList.texts().any { it.contains("Волкова Ольга") } }
            App.waitUntil("an online member is marked") {
                memberList.rowWith("Волкова Ольга")!!.findViewById<View>(R.id.onlineMarkerImageView)!!.isShown
            }
            memberList.rowWith("Волкова Ольга")!!.performClick()
            assertEquals(parent.jid, App.nextActivity(ChatDetailsActivity::class.java).get().intent.getStringExtra(ChatDetailsActivity.JID_EXTRA))

            // Leaving asks for confirmation; the positive button confirms, after which the server
            // drops 1001 from class101 and the screen finishes with RESULT_OK.
            members.findViewById<View>(R.id.leaveButton)!!.performClick()
            val alert = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
            alert.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            App.waitUntil("left on the server") { !StandIns.school.state.rooms.getValue("class101").members.contains(1001L) }
            App.waitUntil("members screen closed") { members.isFinishing }
            assertEquals(Activity.RESULT_OK, shadowOf(members).resultCode)
        }
    }
}
