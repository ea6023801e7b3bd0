/*
 * Runs as a WorkManager background job that uploads locally unsynchronized lessons to the server
 * and records the server's answer. doWork reads pending lessons from the repository, shows a
 * progress notification, then fetches the access token and posts the lessons in one blocking call.
 * On success it stores the returned lessons as synchronized; on an error response or exception it
 * shows an error notification. Dependencies are field-injected in the init block, before doWork
 * can run.
 */
package ru.jaltatec.teacherjournal.core.workManager

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Single
import javax.inject.Inject
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.app.TeacherJournalApp
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.core.network.RetryManager
import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi
import ru.jaltatec.teacherjournal.core.network.models.wrappers.LessonsWrapper
import ru.jaltatec.teacherjournal.core.network.response.SyncLessonsResponse
import ru.jaltatec.teacherjournal.core.utils.NotificationUtils
import ru.jaltatec.teacherjournal.ui.lesson.repository.LocalLessonDetailsRepository

class SyncLessonsWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    var notificationUtils = NotificationUtils(appContext)

    companion object {
        const val TAG = "SyncLessonsWorker"
    }

    @Inject
    lateinit var api: TeacherJournalApi

    @Inject
    lateinit var retryManager: RetryManager

    @Inject
    lateinit var repository: LocalLessonDetailsRepository

    init {
        // Injection must happen here, before doWork touches api, retryManager or repository, or
        // the lateinit fields throw on first access.
        AppComponentManager.appComponent.inject(this)
    }

    private fun showSyncProgress(context: Context) {
        val notificationTitle = context.getString(R.string.sync_lessons)
        notificationUtils.startSyncLessonsProgress(applicationContext, notificationTitle)
    }

    /**
     * With the default count of zero the text is empty, so only the title shows. For example, a
     * count of 3 formats lessons_count_n with 3.
     */
    private fun showSyncSuccess(context: Context, lessonsCount: Int = 0) {
        val title = context.getString(R.string.success_synced_lessons)
        val text = if (lessonsCount != 0) context.getString(
            R.string.lessons_count_n,
            lessonsCount
        ) else ""

        notificationUtils.showSyncLessonsSuccess(applicationContext, title, text)
    }

    private fun showSyncError(context: Context, lessonsCount: Int = 0) {
        val title = context.getString(R.string.error_synced_lessons)
        val text = if (lessonsCount != 0) context.getString(
            R.string.lessons_count_n,
            lessonsCount
        ) else ""
        notificationUtils.showSyncLessonsError(applicationContext, title, text)
    }

    private fun logToCrashlytics(throwable: Throwable) {
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.setUserId(Storage.getUserId().toString())
        crashlytics.setCustomKey("app_mode", TeacherJournalApp.instance.appMode.name)
        crashlytics.recordException(throwable)
    }

    override fun doWork(): Result {
        return try {
            // Falls back to user id 0 when the stored context has no info or userId.
            val userId = Storage.getUserContext().info?.userId ?: 0L
            val lessons = repository.getNotSyncedLesson().executeAsBlocking()
            // Nothing to send ends the job as success with no notification at all.
            if (lessons.isNullOrEmpty()) return Result.success()

            showSyncProgress(applicationContext)

            // blockingGet rethrows any token or network error, and a null token also fails at the
            // !!. Both cases land in the catch block.
            val response: SyncLessonsResponse =
                Single.fromCallable { Storage.getAccessToken() }
                    .flatMap { accessToken: String? ->
                        api.syncLessons(
                            accessToken!!, userId, LessonsWrapper(lessons)
                        )
                    }.blockingGet()


            // An error response stores nothing, so the lessons remain unsynchronized locally.
            // Returning failure rather than retry means WorkManager does not reschedule this run.
            if (response.hasError()) {
                showSyncError(applicationContext, lessons.size)
                Result.failure()
            } else {
                storeSyncedLessons(response)
                showSyncSuccess(applicationContext, lessons.size)
                Result.success()
            }

        } catch (e: Exception) {
            showSyncError(applicationContext)
            logToCrashlytics(e)
            Result.failure()
        }
    }

    /**
     * Only entries in syncResults with a non-null lesson are marked synchronized and stamped with
     * the current time. Lessons sent but not echoed back stay unsynchronized, and no write happens
     * if none qualify.
     */
    private fun storeSyncedLessons(syncResponse: SyncLessonsResponse) {
        val lessons = mutableListOf<Lesson>()

        syncResponse.syncResults.forEach {
            val lesson = it.lesson
            if (lesson != null) {
                lesson.isSynchronized = true
                lesson.updatedAt = System.currentTimeMillis()
                lessons.add(lesson)
            }
        }

        if (lessons.isNotEmpty()) {
            repository.storeLessons(lessons).executeAsBlocking()
        }
    }
}
