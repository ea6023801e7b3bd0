/*
 * Robolectric tests of the Important tab, ImportantFragment, driven through its importantAdapter
 * and the views of its RecyclerView. The helpers list, row and post give the list, an item's index
 * by predicate and a feed post by id, and tiles waits until the counters' holder is bound. The
 * tests cover the homework and marks counters and their detail screens, the tablet layout that
 * opens details in the fragment's detailsContainer, paging, the audience filter, reactions, the
 * club menu, opening a post or the class chat, and a school change. Every test shares the class's
 * StandIns state and reads it under its lock.
 */
package ru.jaltatec.teacherjournal.ui.important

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
import org.robolectric.annotation.Config
import ru.jaltatec.teacherjournal.App
import ru.jaltatec.teacherjournal.AppRule
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.StandIns
import ru.jaltatec.teacherjournal.core.database.entity.LessonTrouble
import ru.jaltatec.teacherjournal.core.view.BaseItem
import ru.jaltatec.teacherjournal.core.network.models.Likes
import ru.jaltatec.teacherjournal.core.network.models.Post
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.ChatDetailsActivity
import ru.jaltatec.teacherjournal.ui.group.Posts
import ru.jaltatec.teacherjournal.ui.group.Posts.holderAt
import ru.jaltatec.teacherjournal.ui.group.post.view.AuditoryListDialogFragment
import ru.jaltatec.teacherjournal.ui.group.post.view.PostDetailsActivity
import ru.jaltatec.teacherjournal.ui.group.post.view.PostDetailsFragment
import ru.jaltatec.teacherjournal.ui.group.view.adapter.PostViewHolder
import ru.jaltatec.teacherjournal.ui.important.data.ImportantMessengerEntryPointWrapper
import ru.jaltatec.teacherjournal.ui.important.data.IndicatorItem
import ru.jaltatec.teacherjournal.ui.important.data.PostHeaderWithActionItem
import ru.jaltatec.teacherjournal.ui.important.data.ProgressItem
import ru.jaltatec.teacherjournal.ui.important.troubledetails.view.LessonTroubleDetailsActivity
import ru.jaltatec.teacherjournal.ui.important.troubledetails.view.LessonTroubleDetailsFragment
import ru.jaltatec.teacherjournal.ui.important.view.ImportantFragment
import ru.jaltatec.teacherjournal.ui.important.view.ImportantSelectEntryPointDialog
import ru.jaltatec.teacherjournal.ui.important.view.adapter.ImportantMessengerEntryPointHolder
import ru.jaltatec.teacherjournal.ui.important.view.adapter.IndicatorItemHolder
import ru.jaltatec.teacherjournal.ui.journal.view.JournalDetailsActivity
import ru.jaltatec.teacherjournal.ui.lesson.view.LessonDetailsActivity

@RunWith(RobolectricTestRunner::class)
class ImportantTest {
    companion object {
        @JvmStatic @BeforeClass fun startStandIns() = StandIns.start(chat = false)
        @JvmStatic @AfterClass fun stopStandIns() = StandIns.stop()
    }

    @get:Rule val rule = AppRule()

    private val state get() = StandIns.school.state

    private fun ImportantFragment.list() = requireView().requireViewById<RecyclerView>(R.id.recyclerView)
    /**
     * indexOfFirst gives -1 when no item matches.
     */
    private fun ImportantFragment.row(predicate: (Any) -> Boolean) = importantAdapter.currentList.indexOfFirst(predicate)
    /**
     * first throws if post id is not in the feed.
     */
    private fun ImportantFragment.post(id: Long) = Posts.feedPosts(this).first { it.id == id }

    /** The teacher has marked no lesson held, so each past lesson without marks counts as one (a held one does not). */
    private fun notHeld() = synchronized(state) { state.lessons.values.forEach { it.lessonHeld = false } }

    /** The counters' tiles, once the list has bound them so that [drawn] holds (it binds a new item after its diff). */
    private fun ImportantFragment.tiles(drawn: (IndicatorItemHolder) -> Boolean): IndicatorItemHolder {
        // Each poll scrolls to the indicator row and tests its holder, since a holder found too
        // early can still show the old values.
        App.waitUntil("counters drawn") { drawn(list().holderAt(row { it is IndicatorItem }) as IndicatorItemHolder) }
        return list().holderAt(row { it is IndicatorItem }) as IndicatorItemHolder
    }

    @Test
    fun troubleCountersOpenTheLessonsAndJournals() {
        notHeld()
        val (_, page) = Posts.feed()
        // The troubles state reports for the teacher, one map each; noHomeworks and noGrades list
        // sizes are summed over all maps, so lists of 2 and 1 give 3.
        val troubles = synchronized(state) { state.troubles(StandIns.school.teacher) }
        val noHomework = troubles.sumOf { (it["noHomeworks"] as List<*>).size }
        val noMarks = troubles.sumOf { (it["noGrades"] as List<*>).size }
        App.waitUntil("counters stored") {
            // Both lists of the first IndicatorItem must match the sums; a missing item or a null
            // list makes the let chain not equal true and keeps the wait going.
            page.importantAdapter.currentList.filterIsInstance<IndicatorItem>().firstOrNull()
                ?.let { it.lessonWorksTroubles?.size == noHomework && it.lessonMarksTroubles?.size == noMarks } == true
        }
        val tiles = page.tiles {
            // The tiles show the counts as plain numbers.
            it.viewBinding.noHomeworktitle.text.toString() == "$noHomework" && it.viewBinding.noMarktitle.text.toString() == "$noMarks"
        }

        // Lessons without homework: the list of them, a row opens its lesson.
        tiles.viewBinding.noHomework.performClick()
        // The controller is kept so this screen can be taken down by hand afterwards.
        val noHomeworkScreen = App.nextActivity(LessonTroubleDetailsActivity::class.java)
        val details = noHomeworkScreen.get().supportFragmentManager
            .findFragmentById(R.id.lessonTroubleDetailsFragment) as LessonTroubleDetailsFragment
        App.waitUntil("lessons without homework listed with their groups") {
            // The count must equal noHomework and every LessonTrouble must carry its group and
            // subject.
            details.presenter.adapter.items.size == noHomework &&
                details.presenter.adapter.items.all { (it as LessonTrouble).group != null && it.subject != null }
        }
        val first = details.presenter.adapter.items[0] as LessonTrouble
        val rows = details.requireView().requireViewById<RecyclerView>(R.id.recyclerView)
        rows.holderAt(0).itemView.performClick()
        // Tapping the first row starts LessonDetailsActivity with that row's lessonId in the
        // Lesson extra; -1 would mean the extra was missing.
        assertEquals(first.lessonId, Posts.started(LessonDetailsActivity::class.java).getLongExtra("Lesson", -1))
        noHomeworkScreen.get().finish()
        // Finished and driven through pause, stop and destroy so it is gone before the noMark tile
        // opens another screen of the same class.
        noHomeworkScreen.pause().stop().destroy()

        // Lessons without marks: a row opens the journal of its group and subject.
        tiles.viewBinding.noMark.performClick()
        val noMarkScreen = App.nextActivity(LessonTroubleDetailsActivity::class.java)
        val marks = noMarkScreen.get().supportFragmentManager
            .findFragmentById(R.id.lessonTroubleDetailsFragment) as LessonTroubleDetailsFragment
        App.waitUntil("lessons without marks listed") {
            marks.presenter.adapter.items.size == noMarks &&
                marks.presenter.adapter.items.all { (it as LessonTrouble).group != null && it.subject != null }
        }
        // Tapping a marks row must start the journal screen; only the start is checked.
        marks.requireView().requireViewById<RecyclerView>(R.id.recyclerView).holderAt(0).itemView.performClick()
        Posts.started(JournalDetailsActivity::class.java)
    }

    /**
     * The qualifiers give a tablet-sized screen, where the counters and posts open beside the feed
     * in detailsContainer instead of in new activities.
     */
    @Test
    @Config(qualifiers = "sw600dp-w1280dp-h800dp")
    fun onATabletDetailsOpenBesideTheFeed() {
        notHeld()
        val (_, page) = Posts.feed()
        App.waitUntil("counters stored") {
            // Waits for a non-empty marks list so the marks pane has rows to count.
            page.importantAdapter.currentList.filterIsInstance<IndicatorItem>().firstOrNull()?.lessonMarksTroubles?.isNotEmpty() == true
        }
        // Both tiles having click listeners shows they have been bound.
        val tiles = page.tiles { it.viewBinding.noHomework.hasOnClickListeners() && it.viewBinding.noMark.hasOnClickListeners() }
        // Read once; its list sizes are what each pane must show.
        val indicator = page.importantAdapter.currentList.filterIsInstance<IndicatorItem>().first()
        // Looked up on each call, as each click replaces the fragment in detailsContainer.
        fun pane() = page.childFragmentManager.findFragmentById(R.id.detailsContainer)
        fun LessonTroubleDetailsFragment.description() = requireView().requireViewById<TextView>(R.id.description).text.toString()

        tiles.viewBinding.noHomework.performClick()
        // The cast fails if the click put no LessonTroubleDetailsFragment in the pane.
        val noHomework = pane() as LessonTroubleDetailsFragment
        App.waitUntil("lessons without homework beside the feed") { noHomework.presenter.adapter.items.size == indicator.lessonWorksTroubles!!.size }
        assertEquals(page.getString(R.string.no_homework_description), noHomework.description())

        tiles.viewBinding.noMark.performClick()
        val noMarks = pane() as LessonTroubleDetailsFragment
        App.waitUntil("lessons without marks beside the feed") { noMarks.presenter.adapter.items.size == indicator.lessonMarksTroubles!!.size }
        App.settle(1000)
        // Checked again after a second of settling, so a later reload cannot have changed the
        // count.
        assertEquals(indicator.lessonMarksTroubles!!.size, noMarks.presenter.adapter.items.size)
        assertEquals(page.getString(R.string.no_mark_description), noMarks.description())

        // Posts 1 and 2 in turn; each click replaces the pane, whose title must match the feed's
        // title for that post.
        for (id in listOf(1L, 2L)) {
            page.list().holderAt(page.row { it is Post && it.id == id }).itemView.performClick()
            val details = pane() as PostDetailsFragment
            App.waitUntil("post $id beside the feed") {
                details.view?.requireViewById<TextView>(R.id.postTitleTextView)?.text?.toString() == page.post(id).title
            }
        }
    }

    @Test
    fun feedPagesInMoreAsItScrolls() {
        // 30 posts dated 61 to 90 hours back, hoursAgo plus i for i from 1 to 30.
        val older = Posts.addPosts(30, "school-1", hoursAgo = 60)
        val (_, page) = Posts.feed()
        App.waitUntil("first page of 25") { Posts.feedPosts(page).size == 25 }
        val list = page.list()
        // Scrolling to the last row makes the feed load its next page.
        list.holderAt(page.importantAdapter.itemCount - 1)
        App.waitUntil("second page appended") { Posts.feedPosts(page).size == 35 }
        // 35 posts with 35 distinct ids: no post is shown twice after paging.
        assertEquals(Posts.feedPosts(page).map { it.id }.distinct().size, 35)
        assertTrue(Posts.feedPosts(page).map { it.id }.containsAll(older))

        // the loading row is added at the end and taken away again
        val rows = page.importantAdapter.itemCount
        // Called directly on the fragment to add and then remove the loading row.
        page.displayItemsLoadingInProgress(true)
        App.waitUntil("loading row shown last") { page.importantAdapter.itemCount == rows + 1 }
        assertTrue(page.importantAdapter.currentList.last() is ProgressItem)
        // The row at the old item count is the new last one, and its view type is the ordinal of
        // ITEMS_LOADING_PROGRESS.
        assertEquals(BaseItem.ViewType.ITEMS_LOADING_PROGRESS.ordinal, list.holderAt(rows).itemViewType)
        page.displayItemsLoadingInProgress(false)
        App.waitUntil("loading row gone") { page.importantAdapter.itemCount == rows }
        assertTrue(page.importantAdapter.currentList.none { it is ProgressItem })
    }

    @Test
    fun filterByAudienceReloadsTheFeed() {
        val (_, page) = Posts.feed()
        val header = page.list().holderAt(page.row { it is PostHeaderWithActionItem })
        header.itemView.requireViewById<View>(R.id.classChat).performClick()
        App.settle(300)
        // The sheet is looked up by its literal tag.
        val dialog = page.childFragmentManager.findFragmentByTag("AuditoryListDialogFragment") as AuditoryListDialogFragment
        val audiences = dialog.requireView().requireViewById<RecyclerView>(R.id.auditoryRecyclerView)
        // The staff room row is found by the text view inside each holder.
        val teachers = (0 until dialog.adapter!!.itemCount).first {
            (audiences.holderAt(it).itemView.requireViewById<TextView>(R.id.text)).text == page.getString(R.string.teacher_room)
        }
        audiences.holderAt(teachers).itemView.requireViewById<View>(R.id.text).performClick()
        // After the choice every post in the feed has topicEventKey teachers-1.
        App.waitUntil("only the staff room's posts") { Posts.feedPosts(page).map { it.topicEventKey }.toSet() == setOf("teachers-1") }
        App.waitUntil("the header names the audience") {
            (page.importantAdapter.currentList.first { it is PostHeaderWithActionItem } as PostHeaderWithActionItem)
                .auditory?.name == page.getString(R.string.teacher_room)
        }
    }

    @Test
    fun reactionsAreSetChangedAndRemoved() {
        val (_, page) = Posts.feed()
        val teacher = StandIns.school.teacher.userId
        // Looks the holder up again on each call, as the row is rebound after each change.
        fun like() = (page.list().holderAt(page.row { it is Post && it.id == 3L }) as PostViewHolder).viewBinding.likeTextview
        // The teacher's reaction to post 3 in state, null when there is none.
        fun vote() = synchronized(state) { state.posts.getValue(3).reactions[teacher] }

        like().performClick()
        App.waitUntil("liked") { vote() == "Like" && page.post(3).likes?.userVote == Likes.ReactionType.Like }
        // A long press opens the reaction popup; the Heart entry is tapped at its ordinal as
        // position.
        Posts.longPress(like())
        Posts.pickReaction(Likes.ReactionType.Heart.ordinal)
        App.waitUntil("changed to a heart") { vote() == "Heart" && page.post(3).likes?.userVote == Likes.ReactionType.Heart }
        // A tap on a post that already has a reaction removes it, even when the reaction is a
        // heart.
        like().performClick()
        App.waitUntil("removed") { vote() == null && page.post(3).likes?.userVote == null }
    }

    @Test
    fun clubPostMenuUnsubscribes() {
        val (_, page) = Posts.feed()
        val club = page.list().holderAt(page.row { it is Post && it.id == 5L }) as PostViewHolder
        // The club post shows its menu button.
        assertEquals(View.VISIBLE, club.viewBinding.menuButton.visibility)
        club.viewBinding.menuButton.performClick()
        Posts.pickPopupMenuItem(R.id.actionUnsubscribe)
        App.waitUntil("unsubscribed") { 1L in StandIns.school.teacher.unsubscribedClubs }
        App.waitUntil("success shown") { Posts.dialogMessage() == page.getString(R.string.success_unsubscribe_message) }
    }

    @Test
    fun postOpensItsDetails() {
        val (_, page) = Posts.feed()
        page.list().holderAt(page.row { it is Post && it.id == 1L }).itemView.performClick()
        val intent = Posts.started(PostDetailsActivity::class.java)
        // The details intent carries the Post as a Serializable extra named post.
        assertEquals(1L, (intent.getSerializableExtra("post") as Post).id)
    }

    @Test
    fun classChatEntryPointOpensTheClassChat() {
        val (_, page) = Posts.feed()
        // The entry point row may arrive after the first posts, so its index is polled until it is
        // found.
        App.waitUntil("entry point shown") { page.row { it is ImportantMessengerEntryPointWrapper } >= 0 }
        val entry = page.list().holderAt(page.row { it is ImportantMessengerEntryPointWrapper }) as ImportantMessengerEntryPointHolder
        entry.viewBinding.goToClassChatButton.performClick()
        App.settle(300)
        val sheet = page.childFragmentManager.fragments.filterIsInstance<ImportantSelectEntryPointDialog>().single()
        val rows = sheet.requireView().requireViewById<android.view.ViewGroup>(R.id.entryPointsContainer)
        rows.getChildAt(0).performClick()
        val room = synchronized(state) { state.rooms.values.first { state.groups[it.groupId]?.classTeacher == StandIns.school.teacher.userId } }
        // The chat screen gets the room's JID, as roomJid builds it, in JID_EXTRA.
        assertEquals(state.roomJid(room), Posts.started(ChatDetailsActivity::class.java).getStringExtra(ChatDetailsActivity.JID_EXTRA))
    }

    @Test
    fun schoolChangeReloadsTheFeed() {
        val (main, page) = Posts.feed()
        // A post dated now, added after the feed has already loaded.
        val added = Posts.addPosts(1, "school-1", hoursAgo = 0).single()
        // Picks the one school App.schoolsShown gives; only a reload can bring the added post into
        // the feed.
        App.chooseSchool(main, App.schoolsShown(main, 1).single().first)
        App.waitUntil("feed reloaded") { Posts.feedPosts(page).any { it.id == added } }
    }
}
