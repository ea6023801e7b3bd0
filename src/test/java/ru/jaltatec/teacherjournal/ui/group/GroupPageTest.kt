/*
 * Robolectric tests of the group page reached from the Journals tab. openGroupPage first adds
 * posts to every group's topic in StandIns.school.state, then taps the tab's group page link and
 * returns the GroupPageActivity, its GroupPageFragment and the Group given in the activity's
 * intent. The tests compare the adapter's Post items, read through posts(), with state: one covers
 * paging and a like, the other writing a post from the page's button.
 */
package ru.jaltatec.teacherjournal.ui.group

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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
import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.network.models.Likes
import ru.jaltatec.teacherjournal.core.network.models.Post
import ru.jaltatec.teacherjournal.ui.group.Posts.holderAt
import ru.jaltatec.teacherjournal.ui.group.post.view.CreatePostActivity
import ru.jaltatec.teacherjournal.ui.group.post.view.CreatePostFragment
import ru.jaltatec.teacherjournal.ui.group.view.GroupPageActivity
import ru.jaltatec.teacherjournal.ui.group.view.GroupPageFragment
import ru.jaltatec.teacherjournal.ui.group.view.adapter.PostViewHolder

@RunWith(RobolectricTestRunner::class)
class GroupPageTest {
    companion object {
        @JvmStatic @BeforeClass fun startStandIns() = StandIns.start(chat = false)
        @JvmStatic @AfterClass fun stopStandIns() = StandIns.stop()
    }

    @get:Rule val rule = AppRule()

    private val state get() = StandIns.school.state

    /** From the Journals tab, the group page link of the first class. */
    private fun openGroupPage(posts: Int = 1): Triple<GroupPageActivity, GroupPageFragment, Group> {
        // Adds that many posts to each group's topicEventKey, the first dated two hours back; the
        // keys are copied under the lock and the posts added after it, as addPosts takes the same
        // lock itself.
        synchronized(state) { state.groups.values.map { it.json.topicEventKey } }.forEach { Posts.addPosts(posts, it, hoursAgo = 1) }
        val main = App.mainScreen()
        val journals = App.showTab(main, R.id.bottom_navigation_journals)
        var link: View? = null
        // The link may appear after the tab loads, and view is null before the tab has one, so
        // each poll looks it up again.
        App.waitUntil("group page link shown") { link = journals.view?.findViewById(R.id.groupPageTextView); link != null }
        link!!.performClick()
        val activity = App.nextActivity(GroupPageActivity::class.java).get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.groupPageFragment) as GroupPageFragment
        // The group is read from the intent's group extra, so the checks use what the page was
        // opened with.
        return Triple(activity, fragment, activity.intent.getSerializableExtra("group") as Group)
    }

    /**
     * filterIsInstance drops every item of the adapter that is not a Post.
     */
    private fun GroupPageFragment.posts() = groupPostsAdapter.items.filterIsInstance<Post>()

    @Test
    fun showsTheGroupPostsPageByPageAndReactions() {
        // 30 posts per group is more than the 25 the first page is expected to hold, so a further
        // load is needed.
        val (activity, page, group) = openGroupPage(posts = 30)
        // Every post id of this group's topic, including any added by other tests, since the class
        // shares one state.
        val expected = synchronized(state) { state.posts.values.filter { it.topic == group.topicEventKey }.map { it.id }.toSet() }
        App.waitUntil("first page shown") { page.posts().size >= 25 }
        assertEquals(group.fullName, activity.title.toString())
        val list = page.requireView().requireViewById<RecyclerView>(R.id.postsRecyclerView)
        // More than 25 posts in the topic means the list cannot show them all without paging.
        assertTrue(expected.size > 25)
        App.waitUntil("every post of the group shown as the list scrolls to its end") {
            // Each poll scrolls to the last item, which can load the next page, until the shown
            // ids equal the expected set exactly.
            list.scrollToPosition(page.groupPostsAdapter.itemCount - 1)
            page.posts().map { it.id }.toSet() == expected
        }

        val first = page.posts().first()
        val holder = list.holderAt(page.groupPostsAdapter.items.indexOf(first)) as PostViewHolder
        holder.viewBinding.likeTextview.performClick()
        App.waitUntil("liked") {
            // Both the stored reaction under the lock and the page's own copy of the post must
            // show the Like.
            synchronized(state) { state.posts.getValue(first.id!!).reactions[StandIns.school.teacher.userId] } == "Like" &&
                page.posts().first { it.id == first.id }.likes?.userVote == Likes.ReactionType.Like
        }
    }

    @Test
    fun createsAGroupPost() {
        // One post per group is enough here; the test only needs the page loaded.
        val (_, page, group) = openGroupPage()
        App.waitUntil("posts shown") { page.posts().isNotEmpty() }
        page.requireView().requireViewById<View>(R.id.fab).performClick()
        val screen = App.nextActivity(CreatePostActivity::class.java).get()
        val create = screen.supportFragmentManager.findFragmentById(R.id.createPostFragment) as CreatePostFragment
        val root = create.requireView()
        // Opened from the group page, the audience is already the group's name.
        assertEquals(group.name, root.requireViewById<TextView>(R.id.classChat).text.toString())

        root.requireViewById<TextView>(R.id.postText).text = "Собрание класса в пятницу"
        shadowOf(screen).clickMenuItem(R.id.save)
        App.waitUntil("post published") {
            synchronized(state) { state.posts.values.any { it.topic == group.topicEventKey && it.text == "Собрание класса в пятницу" && it.published } }
        }
        App.waitUntil("screen closed") { screen.isFinishing }
        // The new post must come first on the group page.
        App.waitUntil("group page shows it first") { page.posts().firstOrNull()?.text == "Собрание класса в пятницу" }
    }
}
