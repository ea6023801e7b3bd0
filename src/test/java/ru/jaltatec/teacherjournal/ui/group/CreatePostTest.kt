/*
 * Robolectric tests of the new-post screen opened from the Important feed header:
 * CreatePostActivity holds CreatePostFragment, whose audience row opens AuditoryListDialogFragment
 * and whose save menu item sends the post. The first test walks the whole path in order: a refused
 * save, the audience pick, the text, two file picks answered through the activity shadow, one file
 * deleted, then publishing, and after each step it checks StandIns.school.state (posts,
 * containers) or the feed. The second test checks that the audience sheet is not restored after
 * the activity is recreated and still fills when opened again. StandIns start once per class, and
 * every read of state takes its lock.
 */
package ru.jaltatec.teacherjournal.ui.group

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.jaltatec.teacherjournal.App
import ru.jaltatec.teacherjournal.AppRule
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.StandIns
import ru.jaltatec.teacherjournal.ui.group.Posts.holderAt
import ru.jaltatec.teacherjournal.ui.group.post.view.AuditoryListDialogFragment
import ru.jaltatec.teacherjournal.ui.group.post.view.CreatePostActivity
import ru.jaltatec.teacherjournal.ui.group.post.view.CreatePostFragment
import ru.jaltatec.teacherjournal.ui.important.data.PostHeaderWithActionItem
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CreatePostTest {
    companion object {
        /**
         * Started once for the class, so both tests share one state; post counts are compared
         * before and after a step, not with fixed numbers.
         */
        @JvmStatic @BeforeClass fun startStandIns() = StandIns.start(chat = false)
        @JvmStatic @AfterClass fun stopStandIns() = StandIns.stop()
    }

    @get:Rule val rule = AppRule()

    /**
     * A getter, so each use reads the current StandIns.school.state.
     */
    private val state get() = StandIns.school.state

    @Test
    fun newPostWithAFileReachesTheFeed() {
        val (_, page) = Posts.feed()
        val feed = page.requireView().requireViewById<RecyclerView>(R.id.recyclerView)
        // The header row is found by type and scrolled into view before its new-post button is
        // tapped.
        val header = feed.holderAt(page.importantAdapter.currentList.indexOfFirst { it is PostHeaderWithActionItem })
        header.itemView.requireViewById<View>(R.id.newPost).performClick()
        // The click starts CreatePostActivity; get() is the activity itself.
        val screen = App.nextActivity(CreatePostActivity::class.java).get()
        val create = screen.supportFragmentManager.findFragmentById(R.id.createPostFragment) as CreatePostFragment
        val root = create.requireView()
        // "All posts" is no audience to write to: the author picks one.
        assertEquals(create.getString(R.string.select_auditory), root.requireViewById<TextView>(R.id.classChat).text.toString())

        // Without text or audience nothing is sent.
        val before = synchronized(state) { state.posts.size }
        // clickMenuItem fires the save item as a toolbar tap would.
        shadowOf(screen).clickMenuItem(R.id.save)
        App.settle(300)
        // The same size after settling shows that the refused save stored nothing.
        assertEquals(before, synchronized(state) { state.posts.size })

        // The audience row opens the sheet; settling lets it attach before it is looked up by its
        // TAG.
        root.requireViewById<View>(R.id.classChat).performClick()
        App.settle(300)
        val dialog = create.childFragmentManager.findFragmentByTag(AuditoryListDialogFragment.TAG) as AuditoryListDialogFragment
        val audiences = dialog.requireView().requireViewById<RecyclerView>(R.id.auditoryRecyclerView)
        // Each audience row is reached through holderAt, since only laid-out rows have holders;
        // the first whose text is the teacher_room string is taken.
        val staffRoom = (0 until dialog.adapter!!.itemCount)
            .first { (audiences.holderAt(it).itemView as TextView).text == create.getString(R.string.teacher_room) }
        audiences.holderAt(staffRoom).itemView.performClick()
        // The row's label changes once the choice is applied, which can be after the click
        // returns.
        App.waitUntil("audience chosen") { root.requireViewById<TextView>(R.id.classChat).text == create.getString(R.string.teacher_room) }

        root.requireViewById<TextView>(R.id.postText).text = "Методическое объединение в среду"

        // The file: the permissions granted, the system's picker answers with a file.
        shadowOf(App.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE)
        // A real file in the app's cache dir, so the file Uri sent back below points at readable
        // content.
        val file = File(App.app.cacheDir, "plan.txt").apply { writeText("План заседания") }
        root.requireViewById<View>(R.id.attachFileButton).performClick()
        App.settle(300)
        // The attach button started the picker for a result; that request's intent is the one
        // answered.
        val picker = shadowOf(screen).nextStartedActivityForResult
        // RESULT_OK with the file's Uri as data is what the fragment's result handling receives.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // Uploading is done when the container shows exactly one row and a text in it starts with
        // plan.
        App.waitUntil("file uploaded into the container") {
            root.requireViewById<ViewGroup>(R.id.attachmentsContainer).childCount == 1 &&
                Posts.texts(root.requireViewById<View>(R.id.attachmentsContainer)).any { it.startsWith("plan") }
        }

        // A second file goes into the same container; deleting it takes it out again.
        val extra = File(App.app.cacheDir, "extra.txt").apply { writeText("Лишний файл") }
        root.requireViewById<View>(R.id.attachFileButton).performClick()
        App.settle(300)
        // The second pick is answered the same way, with the next request the activity started.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(Uri.fromFile(extra)))
        val rows = root.requireViewById<ViewGroup>(R.id.attachmentsContainer)
        App.waitUntil("second file uploaded") { rows.childCount == 2 }
        // Both uploads go into one container: state holds a single container after two files.
        assertEquals(1, synchronized(state) { state.containers.size })
        // The row is found by its text, not by its index, as the order of rows is not checked.
        val extraRow = (0 until rows.childCount).map { rows.getChildAt(it) }.first { row -> Posts.texts(row).any { it.startsWith("extra") } }
        extraRow.requireViewById<View>(R.id.deleteButton).performClick()
        // Confirms the delete in the popup menu that the row's delete button opened.
        Posts.pickPopupMenuItem(R.id.deleteFileAction)
        App.waitUntil("second file deleted") { rows.childCount == 1 }
        // Only plan.txt is left in that one container.
        assertEquals(listOf("plan.txt"), synchronized(state) { state.containers.values.single().files.map { it.name } })

        shadowOf(screen).clickMenuItem(R.id.save)
        // published must also be true; a stored but unpublished post keeps the wait going.
        App.waitUntil("post published") {
            synchronized(state) { state.posts.values.any { it.text == "Методическое объединение в среду" && it.published } }
        }
        val post = synchronized(state) { state.posts.values.single { it.text == "Методическое объединение в среду" } }
        // Choosing the staff room gives the post the topic teachers-1.
        assertEquals("teachers-1", post.topic)
        // The stored attachment name has no extension, unlike the file picked.
        assertEquals(listOf("plan"), post.attachments.map { it.fileName })
        App.waitUntil("screen closed") { screen.isFinishing }
        // The new post must be the first post of the feed.
        App.waitUntil("the feed shows it first") { Posts.feedPosts(page).firstOrNull()?.id == post.id }
        // The server names a post's file without its extension; the feed joins them again.
        App.waitUntil("the feed names the file") {
            // The row is found by the post's index in currentList, then every TextView in it is
            // searched for the full file name.
            Posts.texts(feed.holderAt(page.importantAdapter.currentList.indexOf(Posts.feedPosts(page).first())).itemView).contains("plan.txt")
        }
    }

    @Test
    fun theAudienceListShownWhenTheScreenTurnsClosesAndOpensAgainFilled() {
        val (_, page) = Posts.feed()
        val feed = page.requireView().requireViewById<RecyclerView>(R.id.recyclerView)
        feed.holderAt(page.importantAdapter.currentList.indexOfFirst { it is PostHeaderWithActionItem })
            .itemView.requireViewById<View>(R.id.newPost).performClick()
        // The controller is kept so the activity can be recreated; create() and sheet() look
        // everything up again on each call because recreate replaces the activity and its
        // fragments.
        val controller = App.nextActivity(CreatePostActivity::class.java)
        fun create() = controller.get().supportFragmentManager.findFragmentById(R.id.createPostFragment) as CreatePostFragment
        fun sheet() = create().childFragmentManager.findFragmentByTag(AuditoryListDialogFragment.TAG) as AuditoryListDialogFragment?
        create().requireView().requireViewById<View>(R.id.classChat).performClick()
        App.settle(300)
        // The sheet is open and lists at least one audience.
        assertTrue(sheet()!!.adapter!!.itemCount > 0)

        controller.recreate() // the device turns
        App.settle(300)
        // findFragmentByTag gives null, so the sheet was not brought back with the new activity.
        assertNull(sheet())
        create().requireView().requireViewById<View>(R.id.classChat).performClick()
        App.settle(300)
        // Opened again on the new activity, the sheet still lists audiences.
        assertTrue(sheet()!!.adapter!!.itemCount > 0)
    }
}
