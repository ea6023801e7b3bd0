package ru.jaltatec.teacherjournal.ui.group

import android.app.Dialog
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowDialog
import ru.jaltatec.teacherjournal.App
import ru.jaltatec.teacherjournal.StandIns
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.ui.important.view.ImportantFragment
import ru.jaltatec.teacherjournal.ui.main.view.MainActivity
import stubs.school.PostS

/** Test helpers of the post screens (Important tab, group page, post details, new post). */
object Posts {
    /** The main screen on the Important tab once its feed shows posts. */
    fun feed(): Pair<MainActivity, ImportantFragment> {
        val main = App.mainScreen()
        val page = App.showTab(main, R.id.bottom_navigation_important) as ImportantFragment
        App.waitUntil("the feed shows posts") { feedPosts(page).isNotEmpty() }
        return main to page
    }

    fun feedPosts(page: ImportantFragment) =
        page.importantAdapter.currentList.filterIsInstance<ru.jaltatec.teacherjournal.core.network.models.Post>()

    /** The holder of adapter position [pos], scrolled into view. */
    fun RecyclerView.holderAt(pos: Int): RecyclerView.ViewHolder {
        scrollToPosition(pos)
        App.waitUntil("row $pos laid out") { findViewHolderForAdapterPosition(pos) != null }
        return findViewHolderForAdapterPosition(pos)!!
    }

    /** Waits for the app to start an activity of [cls] and returns its intent (the activity is not built). */
    fun started(cls: Class<*>): Intent {
        var intent: Intent? = null
        App.waitUntil("${cls.simpleName} is started") {
            intent = generateSequence { shadowOf(App.app).nextStartedActivity }.firstOrNull { it.component?.className == cls.name }
            intent != null
        }
        return intent!!
    }

    /** Stores posts in the stand-in as if other teachers had published them. */
    fun addPosts(count: Int, topic: String, hoursAgo: Int, author: Long = StandIns.school.peer.userId): List<Long> {
        val s = StandIns.school.state
        return synchronized(s) {
            (1..count).map { i ->
                val id = (s.posts.keys.maxOrNull() ?: 0) + 1
                s.posts[id] = PostS(id, "Post", topic, null, author, "Запись $id", "Текст записи $id",
                    System.currentTimeMillis() / 1000 - (hoursAgo + i) * 3600L, listOf())
                id
            }
        }
    }

    /** A long press on [view] as a finger does it: the touch goes down on the view, then the press is held. */
    fun longPress(view: View) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        view.performLongClick()
    }

    /** Taps reaction [position] of the reaction popup shown last. */
    fun pickReaction(position: Int) {
        val popup = shadowOf(App.app).latestPopupWindow!!
        check(popup.isShowing)
        (popup.contentView as ViewGroup).getChildAt(position).performClick()
    }

    /** Taps the item [itemId] of the popup menu shown last (androidx PopupMenu). */
    fun pickPopupMenuItem(itemId: Int) {
        App.settle(300)
        val popup = shadowOf(App.app).latestPopupWindow!!
        val list = findList(popup.contentView)!!
        val pos = (0 until list.adapter.count).first { (list.adapter.getItem(it) as android.view.MenuItem).itemId == itemId }
        list.performItemClick(null, pos, list.adapter.getItemId(pos))
    }

    private fun findList(v: View): ListView? = when (v) {
        is ListView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findList(v.getChildAt(it)) }
        else -> null
    }

    /** The message of the dialog shown last. */
    fun dialogMessage(): CharSequence? {
        val dialog: Dialog = ShadowDialog.getLatestDialog() ?: return null
        return dialog.findViewById<TextView>(android.R.id.message)?.text
    }

    /** Texts of every TextView under [root]. */
    fun texts(root: View): List<String> = when (root) {
        is TextView -> listOf(root.text.toString())
        is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> listOf()
    }
}
