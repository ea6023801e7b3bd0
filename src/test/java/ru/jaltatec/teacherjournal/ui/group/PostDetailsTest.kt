/*
 * Robolectric tests of PostDetailsActivity opened from an Important feed card: open taps post id's
 * card and returns the feed page, the activity and its PostDetailsFragment. Each test acts on the
 * fragment's views, then waits both for StandIns.school.state or the teacher object to change and
 * for the feed page to show the change. comments() reads the items of the comments list's adapter,
 * where Comment rows are mixed with load-more and note items.
 */
package ru.jaltatec.teacherjournal.ui.group

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import ru.jaltatec.teacherjournal.core.network.models.Post
import ru.jaltatec.teacherjournal.core.view.BaseItemAdapter
import ru.jaltatec.teacherjournal.ui.group.Posts.holderAt
import ru.jaltatec.teacherjournal.ui.group.post.data.Comment
import ru.jaltatec.teacherjournal.ui.group.post.view.PostDetailsActivity
import ru.jaltatec.teacherjournal.ui.group.post.view.PostDetailsFragment
import ru.jaltatec.teacherjournal.ui.group.post.view.adapter.CommentsMessageItem
import ru.jaltatec.teacherjournal.ui.group.post.view.adapter.LoadMoreCommentsItem
import ru.jaltatec.teacherjournal.ui.important.view.ImportantFragment
import stubs.school.CommentS

@RunWith(RobolectricTestRunner::class)
class PostDetailsTest {
    companion object {
        @JvmStatic @BeforeClass fun startStandIns() = StandIns.start(chat = false)
        @JvmStatic @AfterClass fun stopStandIns() = StandIns.stop()
    }

    @get:Rule val rule = AppRule()

    private val state get() = StandIns.school.state
    /**
     * A getter, like state, so each use reads the current teacher.
     */
    private val teacher get() = StandIns.school.teacher

    /** Opens post [id] from the Important feed, as a tap on its card does. */
    private fun open(id: Long): Triple<ImportantFragment, PostDetailsActivity, PostDetailsFragment> {
        val (_, page) = Posts.feed()
        val list = page.requireView().requireViewById<RecyclerView>(R.id.recyclerView)
        // The card is found by type and id in currentList, so the post must already be in the
        // loaded feed.
        list.holderAt(page.importantAdapter.currentList.indexOfFirst { it is Post && it.id == id }).itemView.performClick()
        val activity = App.nextActivity(PostDetailsActivity::class.java).get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.postDetailsFragment) as PostDetailsFragment
        return Triple(page, activity, fragment)
    }

    private fun PostDetailsFragment.comments() =
        (requireView().requireViewById<RecyclerView>(R.id.postCommentsRecyclerView).adapter as BaseItemAdapter).items

    @Test
    fun showsThePostAndMarksItRead() {
        val (page, _, details) = open(1)
        assertEquals("Родительское собрание", details.requireView().requireViewById<TextView>(R.id.postTitleTextView).text.toString())
        // The teacher's readPosts gets id 1 once the details screen has marked the post read.
        App.waitUntil("read mark stored") { 1L in teacher.readPosts }
        // isNew must be exactly false; a null value keeps the wait going.
        App.waitUntil("feed drops the new mark") { Posts.feedPosts(page).first { it.id == 1L }.isNew == false }
    }

    @Test
    fun commentsComeInPagesWithTheirReplies() {
        // Adds five comments by the peer under the lock, each taking the highest id so far plus
        // one; dated 600 seconds back plus i, so 600 for i = 0 and 596 for i = 4.
        synchronized(state) {
            repeat(5) { i ->
                state.comments += CommentS(state.comments.maxOf { it.id } + 1, 1, -1, StandIns.school.peer.userId, -1,
                    System.currentTimeMillis() / 1000 - 600 + i, "Комментарий $i")
            }
        }
        // Every comment id of post 1, the new ones included, which the thread must show at the
        // end.
        val all = synchronized(state) { state.comments.filter { it.postId == 1L }.map { it.id }.toSet() }
        val (_, _, details) = open(1)
        val list = details.requireView().requireViewById<RecyclerView>(R.id.postCommentsRecyclerView)
        App.waitUntil("first four comments and a load-more row") {
            // The first load shows four level-1 comments with the load-more row on top.
            details.comments().filterIsInstance<Comment>().count { it.level == 1 } == 4 && details.comments()[0] is LoadMoreCommentsItem
        }
        // The load-more row is at position 0.
        list.holderAt(0).itemView.performClick()
        App.waitUntil("older comments loaded") {
            // After loading the count is seven and no load-more row is left.
            details.comments().filterIsInstance<Comment>().count { it.level == 1 } == 7 && details.comments().none { it is LoadMoreCommentsItem }
        }
        // The Comment with level -1 is the row tapped to show the remaining replies.
        val showPrevious = details.comments().indexOfFirst { it is Comment && it.level == -1 }
        list.holderAt(showPrevious).itemView.performClick()
        App.waitUntil("every reply shown") {
            // The ids of every comment with level above 0 must equal the full set, no more and no
            // less.
            details.comments().filterIsInstance<Comment>().filter { it.level > 0 }.map { it.id }.toSet() == all
        }
    }

    @Test
    fun sendsACommentAndRefusesAnEmptyOne() {
        val (page, activity, details) = open(3)
        val root = details.requireView()
        App.waitUntil("comments loaded") { details.comments().any { it is Comment } }
        root.requireViewById<android.view.View>(R.id.sendImageView).performClick()
        val empty = details.getString(R.string.message_cant_be_empty)
        // The refusal is found as the message_cant_be_empty text anywhere in the window's views.
        App.waitUntil("empty text refused") { empty in Posts.texts(activity.window.decorView) }

        root.requireViewById<TextView>(R.id.message).text = "Спасибо!"
        root.requireViewById<android.view.View>(R.id.sendImageView).performClick()
        // Stored for post 3 with the teacher as author.
        App.waitUntil("comment stored") { synchronized(state) { state.comments.any { it.postId == 3L && it.text == "Спасибо!" && it.author == teacher.userId } } }
        App.waitUntil("comment shown last") { (details.comments().last() as? Comment)?.text == "Спасибо!" }
        // The input field is cleared once the comment is sent.
        assertEquals("", root.requireViewById<TextView>(R.id.message).text.toString())
        // The feed's copy of post 3 shows the new comment count.
        App.waitUntil("count updated in the feed") { Posts.feedPosts(page).first { it.id == 3L }.commentsCount == 2 }
    }

    @Test
    fun anEmptyThreadSaysSoUntilItsFirstComment() {
        val (_, _, details) = open(2)
        val root = details.requireView()
        // An empty thread is one CommentsMessageItem with comments_is_empty_yet; singleOrNull
        // gives null when there are more rows.
        App.waitUntil("no comments yet") {
            (details.comments().singleOrNull() as? CommentsMessageItem)?.messageResource == R.string.comments_is_empty_yet
        }
        root.requireViewById<TextView>(R.id.message).text = "Буду"
        root.requireViewById<android.view.View>(R.id.sendImageView).performClick()
        // The note is replaced, not joined: the new Comment is the only row.
        App.waitUntil("the first comment replaces the note") { (details.comments().singleOrNull() as? Comment)?.text == "Буду" }
    }

    @Test
    fun reactsAndUnsubscribesFromTheClub() {
        val (page, activity, details) = open(5)
        details.requireView().requireViewById<TextView>(R.id.likeTextview).performClick()
        // getValue throws if post 5 is missing from state.
        App.waitUntil("liked") { synchronized(state) { state.posts.getValue(5).reactions[teacher.userId] } == "Like" }
        // Any non-null vote in the feed's copy of post 5 is enough.
        App.waitUntil("feed shows the like") { Posts.feedPosts(page).first { it.id == 5L }.likes?.userVote != null }

        // The unsubscribe item shows up in the toolbar menu only after the post loads, so the wait
        // comes before the click.
        App.waitUntil("unsubscribe in the menu") {
            activity.requireViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.actionUnsubscribe) != null
        }
        assertNotNull(shadowOf(activity).clickMenuItem(R.id.actionUnsubscribe))
        // Unsubscribing adds 1 to the teacher's unsubscribedClubs.
        App.waitUntil("unsubscribed") { 1L in teacher.unsubscribedClubs }
        App.waitUntil("success shown") { Posts.dialogMessage() == details.getString(R.string.success_unsubscribe_message) }
    }
}
