/*
 * These Robolectric tests cover the screen that lists data not yet sent, which is reached from the
 * profile tab's details link. unsentScreen uses Offline to store three changes: a changed lesson
 * theme, a changed homework text and a new mark on that lesson. It then opens the screen and
 * returns it together with its row texts, which rows reads from the list's adapter. The tests
 * check how the rows are grouped and what they contain, sharing the list as plain text through a
 * chooser, and the warned deletion, which must leave no unsynchronized lessons, works or marks in
 * the repository.
 */
package ru.jaltatec.teacherjournal.ui.profile

import android.content.DialogInterface
import android.content.Intent
import android.content.ComponentName
import android.content.IntentFilter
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
import org.robolectric.shadows.ShadowDialog
import ru.jaltatec.teacherjournal.App
import ru.jaltatec.teacherjournal.AppRule
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.StandIns
import ru.jaltatec.teacherjournal.core.view.StyleableTextItem
import ru.jaltatec.teacherjournal.core.view.BaseItemAdapter
import ru.jaltatec.teacherjournal.ui.profile.unsent.view.UnsentActivity
import ru.jaltatec.teacherjournal.ui.profile.view.ProfileFragment

@RunWith(RobolectricTestRunner::class)
class UnsentDataTest {
    companion object {
        @JvmStatic @BeforeClass fun startStandIns() = StandIns.start(chat = false)
        @JvmStatic @AfterClass fun stopStandIns() = StandIns.stop()
    }

    @get:Rule val rule = AppRule()

    /** Unsent lesson, homework and mark; the details screen opened from the profile. */
    private fun unsentScreen(): Pair<UnsentActivity, List<String>> {
        val main = App.mainScreen()
        val profile = App.showTab(main, R.id.bottom_navigation_profile) as ProfileFragment
        val offline = Offline(profile.presenter.db)
        // The mark is put on the lesson returned here, so the unsent theme and the unsent mark
        // refer to the same lesson.
        val lesson = offline.lessonTheme("Деление дробей")
        offline.homeworkText("№ 120")
        offline.mark(lesson, "4")
        // The link appears only once the unsent data is counted, so the test waits for it before
        // clicking.
        App.waitUntil("details link shown") { profile.requireView().findViewById<View>(R.id.hasNotSendDataDetails)!!.visibility == View.VISIBLE }
        profile.requireView().findViewById<View>(R.id.hasNotSendDataDetails)!!.performClick()
        val screen = App.nextActivity(UnsentActivity::class.java).get()
        // The later checks need the school row, three type titles and the entries themselves. Four
        // rows or fewer means the list is not filled yet.
        App.waitUntil("list shown") { rows(screen).size > 3 }
        return screen to rows(screen)
    }

    private fun rows(screen: UnsentActivity): List<String> {
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Every adapter item is cast to StyleableTextItem, so an item of any other type fails with
        // ClassCastException.
        return ((list.adapter as BaseItemAdapter).items).map { (it as StyleableTextItem).text }
    }

    @Test
    fun listsUnsentDataGroupedBySchoolAndType() {
        val (_, rows) = unsentScreen()
        // The first row must be the school's name, which heads the groups beneath it.
        assertEquals(StandIns.school.state.school.name, rows.first())
        val titles = listOf(R.string.marks, R.string.home_works, R.string.lessons).map { App.app.getString(it) }
        assertTrue(rows.toString(), titles.all { it in rows })
        assertTrue(rows.toString(), rows.any { it.contains("Деление дробей") })
        // The mark row must end with the value after a colon and a space, as in ": 4".
        assertTrue(rows.toString(), rows.any { it.endsWith(": 4") })
    }

    @Test
    fun sharesTheListAsText() {
        val (screen, rows) = unsentScreen()
        // the host's part: an app on the device takes shared text
        val share = ComponentName("mail.app", "mail.app.Share")
        // Registering an ACTION_SEND activity for text/plain in Robolectric's package manager
        // gives the share intent a target to resolve to.
        shadowOf(App.app.packageManager).apply {
            addActivityIfNotPresent(share)
            addIntentFilterForActivity(share, IntentFilter(Intent.ACTION_SEND).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("text/plain") })
        }
        shadowOf(screen).clickMenuItem(R.id.share)
        val chooser = shadowOf(App.app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // Every row, including the last, is followed by CRLF. For rows [a, b] the shared text is
        // "a\r\nb\r\n".
        assertEquals(rows.joinToString("") { "$it\r\n" }, text)
    }

    @Test
    fun deletesAllUnsentDataAfterTheWarning() {
        val (screen, _) = unsentScreen()
        // The floating button first shows a warning; only its positive button deletes.
        screen.findViewById<View>(R.id.fab)!!.performClick()
        val warning = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        App.waitUntil("list emptied") { rows(screen).isEmpty() }
        // The repository queries are checked as well as the emptied list, so the deletion must
        // reach the database and not only the screen.
        val repository = App.app.repository
        assertTrue(repository.getNotSyncedLessons().executeAsBlocking()!!.isEmpty())
        assertTrue(repository.getNotSyncedWorks().executeAsBlocking()!!.isEmpty())
        assertTrue(repository.getNotSyncedMarks().executeAsBlocking()!!.isEmpty())
    }
}
