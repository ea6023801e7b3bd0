/*
 * Shared helpers that reach the journals screens through the taps a user makes, holding the test
 * until the asynchronous UI, dialogs, started activities or WorkManager jobs are ready. Each
 * lookup polls through App.waitUntil and then returns what it found, so callers chain tab,
 * subjectPage or classTeacherPage, and openJournal in that order. Started activities are read from
 * Robolectric's queue of started intents rather than launched. runWorkers releases enqueued jobs
 * through the WorkManager test driver.
 */
package ru.jaltatec.teacherjournal.ui.journal

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import org.robolectric.Shadows.shadowOf
import ru.jaltatec.teacherjournal.App
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.database.customObjects.SubjectJournalKey
import ru.jaltatec.teacherjournal.ui.journal.view.ClassTeacherJournalsFragment
import ru.jaltatec.teacherjournal.ui.journal.view.JournalDetailsActivity
import ru.jaltatec.teacherjournal.ui.journal.view.JournalsFragment
import ru.jaltatec.teacherjournal.ui.journal.view.RootJournalsFragment

/** Helpers of the journals area's tests: reaching the screens as a user does and tapping their views. */
object Journals {
    /** The journals tab of a freshly started, logged-in app. */
    fun tab(): RootJournalsFragment {
        val main = App.mainScreen()
        return App.showTab(main, R.id.bottom_navigation_journals) as RootJournalsFragment
    }

    fun subjectPage(root: RootJournalsFragment): JournalsFragment {
        // Waits first for the page to be resumed, then for its adapter to hold at least one
        // SubjectJournalKey, so callers always see loaded data.
        App.waitUntil("subject page") { root.childFragmentManager.fragments.any { it is JournalsFragment && it.isResumed } }
        val page = root.childFragmentManager.fragments.filterIsInstance<JournalsFragment>().first()
        App.waitUntil("subject journals shown") { page.journalKeysAdapter.currentList.any { it is SubjectJournalKey } }
        return page
    }

    fun classTeacherPage(root: RootJournalsFragment): ClassTeacherJournalsFragment {
        // The class teacher list is the view pager's second page, at index 1.
        root.requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.rootJournalsViewPager)!!.currentItem = 1
        App.waitUntil("class teacher page") { root.childFragmentManager.fragments.any { it is ClassTeacherJournalsFragment && it.isResumed } }
        val page = root.childFragmentManager.fragments.filterIsInstance<ClassTeacherJournalsFragment>().first()
        App.waitUntil("class journals shown") { page.journalKeysAdapter.currentList.any { it is SubjectJournalKey } }
        return page
    }

    /** The holder view of the first item of [list] matching [what], once laid out. */
    fun item(list: RecyclerView, what: (Any?) -> Boolean): View {
        var view: View? = null
        App.waitUntil("item shown") {
            // The adapter's list is read again on every poll because it may change. While nothing
            // matches, pos is -1 and no scroll is requested.
            val adapter = list.adapter as androidx.recyclerview.widget.ListAdapter<*, *>
            val pos = adapter.currentList.indexOfFirst(what)
            if (pos >= 0) list.scrollToPosition(pos)
            // Scrolling only requests a layout, so the holder may turn up only on a later poll.
            view = list.findViewHolderForAdapterPosition(pos)?.itemView
            view != null
        }
        return view!!
    }

    /** Taps the subject card of [groupId]/[subjectId] on [page] and the sheet's "journal" row. */
    fun openJournal(page: JournalsFragment, groupId: Long, subjectId: Long): JournalDetailsActivity {
        // The card tap opens the action sheet in the page's child fragment manager, and its
        // journal row then starts the journal screen.
        tapCard(page.requireView(), groupId, subjectId)
        val sheet = dialog(page.childFragmentManager)
        sheet.requireView().findViewById<View>(R.id.journal)!!.performClick()
        return App.nextActivity(JournalDetailsActivity::class.java).get()
    }

    fun tapCard(page: View, groupId: Long, subjectId: Long) {
        item(page.findViewById<RecyclerView>(R.id.groupsRecyclerView)!!) {
            it is SubjectJournalKey && it.journalKey?.groupId == groupId && it.subject?.id == subjectId
        }.performClick()
    }

    fun dialog(fm: FragmentManager): DialogFragment {
        // Only a resumed DialogFragment counts, so a sheet that is still listed but no longer
        // resumed is not returned.
        App.waitUntil("dialog shown") { fm.fragments.any { it is DialogFragment && it.isResumed } }
        return fm.fragments.filterIsInstance<DialogFragment>().first { it.isResumed }
    }

    /** The intent of the next activity the app starts, of class [cls] (the activity itself is not built). */
    fun started(cls: Class<out Activity>): Intent {
        var intent: Intent? = null
        App.waitUntil("${cls.simpleName} is started") {
            // Each nextStartedActivity call removes one intent from Robolectric's queue until it
            // returns null. Intents for other classes taken before the match are therefore
            // consumed and no longer seen by later calls.
            intent = generateSequence { shadowOf(App.app).nextStartedActivity }.firstOrNull { it.component?.className == cls.name }
            intent != null
        }
        return intent!!
    }

    /**
     * A lazy depth-first, pre-order walk over root and all its descendants.
     */
    fun views(root: View): Sequence<View> = sequence {
        yield(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i)))
    }

    /** Taps the shown view with [text] (or its nearest clickable ancestor). */
    fun tapText(root: View, text: String) {
        var view: View? = null
        App.waitUntil("'$text' shown") {
            // Only a shown TextView whose whole text equals text counts, and the first one in tree
            // order wins.
            view = views(root).firstOrNull { it is TextView && it.text.toString() == text && it.isShown }
            view != null
        }
        var v: View = view!!
        // Climbs through the parents until one has a click listener. If none has one, the topmost
        // View reached is clicked.
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        v.performClick()
    }

    /** Does the host's part for the marks workers: the network is there, so their constraints are met. */
    fun runWorkers(tag: String) {
        val wm = WorkManager.getInstance(App.app)
        val driver = WorkManagerTestInitHelper.getTestDriver(App.app)!!
        // Only ENQUEUED work is counted, so work that is already running or finished is ignored.
        fun enqueued() = wm.getWorkInfosByTag(tag).get().filter { it.state == WorkInfo.State.ENQUEUED }
        // Waits until at least one work with this tag is enqueued, then settles. It next marks the
        // constraints met on every job still enqueued and settles again so the work can run.
        App.waitUntil("$tag enqueued") { enqueued().isNotEmpty() }
        App.settle(500)
        enqueued().forEach { driver.setAllConstraintsMet(it.id) }
        App.settle(500)
    }
}
