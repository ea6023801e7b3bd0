/*
 * Checks that offline edits reach the school server through WorkManager sync workers. offline()
 * opens the profile tab and builds Offline over its presenter's db to make the lesson, homework
 * and mark edits. The send button or a hand-built request enqueues tagged work, which
 * runWhenConnected finds by tag, lets run by marking its constraints met, and waits out. Each test
 * then checks the server state under its lock, waits until the app's repository has nothing left
 * unsynced, and looks for the success notification titles.
 */
package ru.jaltatec.teacherjournal.core.workManager

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.view.View
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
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
import ru.jaltatec.teacherjournal.ui.profile.Offline
import ru.jaltatec.teacherjournal.ui.profile.view.ProfileFragment

@RunWith(RobolectricTestRunner::class)
class SyncWorkersTest {
    companion object {
        @JvmStatic @BeforeClass fun startStandIns() = StandIns.start(chat = false)
        @JvmStatic @AfterClass fun stopStandIns() = StandIns.stop()
    }

    @get:Rule val rule = AppRule()

    /**
     * A getter, so WorkManager is looked up for the current App.app on each use.
     */
    private val wm get() = WorkManager.getInstance(App.app)

    /** The host's part: the network is up, so WorkManager runs the work waiting for it. */
    private fun runWhenConnected(tag: String): WorkInfo {
        // The work may not be registered yet when this is called, so it waits for the tag;
        // single() fails if more than one request has it.
        App.waitUntil("$tag enqueued") { wm.getWorkInfosByTag(tag).get().isNotEmpty() }
        val id = wm.getWorkInfosByTag(tag).get().single().id
        // The requests need a connected network; marking all constraints met lets the test driver
        // run this one.
        WorkManagerTestInitHelper.getTestDriver(App.app)!!.setAllConstraintsMet(id)
        App.waitUntil("$tag finished") { wm.getWorkInfoById(id).get()!!.state.isFinished }
        return wm.getWorkInfoById(id).get()!!
    }

    private fun notificationTitles() = shadowOf(App.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        .allNotifications.map { it.extras.getString(Notification.EXTRA_TITLE) }

    private fun offline(): Offline {
        val main = App.mainScreen()
        val profile = App.showTab(main, R.id.bottom_navigation_profile) as ProfileFragment
        // Also stores the fragment in profile, which tests read only after calling offline().
        return Offline(profile.presenter.db).also { it.ownLesson() }.also { this.profile = profile }
    }
    private lateinit var profile: ProfileFragment

    @Test
    fun sendNowSyncsLessonsWorksAndMarksAndTellsOfIt() {
        val offline = offline()
        val lesson = offline.lessonTheme("Деление дробей")
        val homework = offline.homeworkText("№ 120")
        offline.mark(lesson, "4")
        // The click waits until sendData is shown.
        App.waitUntil("send shown") { profile.requireView().findViewById<View>(R.id.sendData)!!.visibility == View.VISIBLE }
        profile.requireView().findViewById<View>(R.id.sendData)!!.performClick()

        // All three workers must reach SUCCEEDED; each is run and awaited in turn.
        listOf("SyncLessonsWorker", "SyncWorksWorker", "SyncMarksWorker").forEach {
            assertEquals(it, WorkInfo.State.SUCCEEDED, runWhenConnected(it).state)
        }
        val school = StandIns.school.state
        synchronized(school) {
            assertEquals("Деление дробей", school.lessons[lesson.id]!!.theme)
            assertEquals("№ 120", school.works[homework.id]!!.text)
            val student = school.studentsOf(lesson.groupId!!).first().personId
            assertTrue(school.marks.any { it.lessonId == lesson.id && it.personId == student && it.values.map { v -> v.value } == listOf("4") })
        }
        val repository = App.app.repository
        // The server check above does not show that the app's rows are marked, so this polls until
        // all three not-synced queries are empty.
        App.waitUntil("all stored as synchronized") {
            repository.getNotSyncedLessons().executeAsBlocking()!!.isEmpty() &&
                repository.getNotSyncedWorks().executeAsBlocking()!!.isEmpty() &&
                repository.getNotSyncedMarks().executeAsBlocking()!!.isEmpty()
        }
        val titles = notificationTitles()
        listOf(R.string.success_synced_lessons, R.string.success_synced_works, R.string.success_synced_marks).forEach {
            assertTrue(titles.toString(), App.app.getString(it) in titles)
        }
    }

    @Test
    fun weeklyJournalMarksAreSyncedAndReloaded() {
        val offline = offline()
        val lesson = offline.ownLesson()
        offline.mark(lesson, "5")
        // as WeeklyJournalPresenter.syncMarks enqueues it
        wm.enqueue(OneTimeWorkRequest.Builder(SyncWeeklyMarksWorker::class.java)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .setInputData(Data.Builder().putLong("groupId", lesson.groupId!!).putLong("periodId", lesson.periodId!!)
                .putBoolean("reload", true).build())
            .addTag("SyncWeeklyMarksWorker").build())

        // The tag set above is what runWhenConnected finds it by.
        assertEquals(WorkInfo.State.SUCCEEDED, runWhenConnected("SyncWeeklyMarksWorker").state)
        val school = StandIns.school.state
        val student = school.studentsOf(lesson.groupId!!).first().personId
        synchronized(school) {
            assertTrue(school.marks.any { it.lessonId == lesson.id && it.personId == student && it.values.map { v -> v.value } == listOf("5") })
        }
        // As above, the app's own not-synced marks must become empty after the server has them.
        App.waitUntil("marks stored as synchronized") { App.app.repository.getNotSyncedMarks().executeAsBlocking()!!.isEmpty() }
        assertTrue(App.app.getString(R.string.success_synced_marks) in notificationTitles())
    }
}
