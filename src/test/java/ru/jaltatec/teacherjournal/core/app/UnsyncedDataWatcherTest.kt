package ru.jaltatec.teacherjournal.core.app

import android.app.NotificationManager
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.jaltatec.teacherjournal.App
import ru.jaltatec.teacherjournal.AppRule
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.database.entity.Mark
import ru.jaltatec.teacherjournal.ui.main.view.MainActivity
import ru.jaltatec.teacherjournal.ui.profile.repository.LocalProfileRepositoryImpl
import java.util.concurrent.TimeUnit

/** The app's watcher of data not yet sent: a reminder, and read-only mode once the oldest is a day old. */
@RunWith(RobolectricTestRunner::class)
class UnsyncedDataWatcherTest {
    @get:Rule val rule = AppRule()

    private fun putUnsentMark(personId: Long, hoursAgo: Long) {
        val db = (App.app.repository as LocalProfileRepositoryImpl).db
        db.put().`object`(Mark(null, 21, personId, System.currentTimeMillis(), "Mark", false, 1, 11,
            System.currentTimeMillis() - TimeUnit.HOURS.toMillis(hoursAgo))).prepare().executeAsBlocking()
    }

    @Test
    fun unsentDataRaisesTheReminderAndADayOldOneMakesTheAppReadOnly() {
        val notifications = shadowOf(App.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

        // the watcher starts with the app; a row stored while its first read runs goes unseen (StorIO watches for
        // changes only once that read has ended), and no user stores data that early
        App.settle(1000)
        putUnsentMark(100, 23)
        App.waitUntil("reminder shown") { notifications.allNotifications.isNotEmpty() }
        val reminder = notifications.allNotifications.single()
        assertEquals(App.app.getString(R.string.not_send_data_exists), shadowOf(reminder).contentTitle.toString())
        val tap = shadowOf(reminder.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component?.className)
        assertEquals(3, tap.getIntExtra(MainActivity.ACTIVE_PAGE_EXTRA, -1))
        assertEquals(TeacherJournalApp.AppMode.ReadWrite, App.app.appMode)

        putUnsentMark(101, 25)
        App.waitUntil("read-only mode") { App.app.appMode == TeacherJournalApp.AppMode.ReadOnly }
        assertEquals(1, notifications.allNotifications.size) // at most one reminder an hour
    }
}
