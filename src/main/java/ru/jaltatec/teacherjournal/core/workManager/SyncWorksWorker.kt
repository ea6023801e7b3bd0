/*
 * Uploads works that are not yet synced to the server as a WorkManager background job, then marks
 * the ones the server returns as synchronized. The init block fills the injected api, repository
 * and retry manager before WorkManager calls doWork. doWork reads the unsynced works and shows a
 * progress notification. It then fetches the access token, calls api.syncWorks on the io scheduler
 * and blocks for the reply. After that it stores the results and notifies success or error. Any
 * exception ends in an error notification, a Crashlytics report and a failure result.
 */
package ru.jaltatec.teacherjournal.core.workManager

import android.content.Context

import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.reactivex.internal.operators.single.SingleFromCallable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.app.TeacherJournalApp
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.core.network.RetryManager
import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi
import ru.jaltatec.teacherjournal.core.network.models.SyncWorksResults
import ru.jaltatec.teacherjournal.core.network.models.wrappers.WorksWrapper
import ru.jaltatec.teacherjournal.core.utils.NotificationUtils
import ru.jaltatec.teacherjournal.ui.lesson.repository.LocalLessonDetailsRepository

class SyncWorksWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    @Inject
    lateinit var api: TeacherJournalApi

    @Inject
    lateinit var repository: LocalLessonDetailsRepository

    @Inject
    lateinit var retryManager: RetryManager

    var notificationUtils = NotificationUtils(appContext)

    init {
        // Injection runs during construction, so the lateinit fields are set before doWork reads
        // them; reading one before this line would throw UninitializedPropertyAccessException.
        AppComponentManager.appComponent.inject(this)
    }

    override fun doWork(): Result {

        try {
            val worksToSync =
                repository.getNotSyncedWorks().executeAsBlocking()
            // A null or empty list skips the network call and every notification, and the worker
            // still returns success.
            if (worksToSync?.isNotEmpty() == true) {
                showSyncProgress(applicationContext)
                // If the stored user context has no info, the request goes out with user id 0.
                val userId = Storage.getUserContext().info?.userId ?: 0L
                // The token is read inside the callable, so it is fetched at subscription time, on
                // the io thread chosen by subscribeOn below.
                val observable = SingleFromCallable { Storage.getAccessToken() }
                    .flatMap {
                        api.syncWorks(it, userId, WorksWrapper(worksToSync))
                    }
                    .subscribeOn(Schedulers.io())
                // blockingGet holds the worker thread until the API replies; an error from the
                // Single is rethrown here and handled by the catch below.
                val results = observable.blockingGet()
                // An empty result list is reported as an error with the number of works sent, yet
                // doWork still returns success.
                if (results.syncResults.isNotEmpty()) {
                    storeSyncedWorks(results)
                    showSyncSuccess(applicationContext, worksToSync.size)
                } else {
                    showSyncError(applicationContext, worksToSync.size)
                }
            }
        } catch (ex: Exception) {
            // No count is passed, so the error notification is shown with empty text.
            showSyncError(applicationContext)
            logToCrashlytics(ex)
            return Result.failure()
        }

        return Result.success()
    }

    /**
     * Each server result that carries a work is stamped as synchronized with the current time and
     * the result's localId; results without a work are skipped. The repository is written only
     * when at least one work remains.
     */
    private fun storeSyncedWorks(it: SyncWorksResults) {
        val items = mutableListOf<Work>()

        it.syncResults.forEach resultsEach@{
            val work = it.work ?: return@resultsEach
            work.isSynchronized = true
            work.updatedAt = System.currentTimeMillis()
            work.localId = it.localId
            items.add(work)
        }

        if (items.isNotEmpty()) {
            repository.storeWorks(items).executeAsBlocking()
        }
    }

    private fun showSyncProgress(context: Context) {
        val title = context.getString(R.string.sync_works)
        notificationUtils.startSyncWorksProgress(applicationContext, title)
    }

    /**
     * A count of 0 leaves the text empty; for example, 3 formats works_count_n with 3.
     */
    private fun showSyncSuccess(context: Context, worksCount: Int = 0) {
        val title = context.getString(R.string.success_synced_works)
        val text =
            if (worksCount == 0) "" else context.getString(R.string.works_count_n, worksCount)
        notificationUtils.showSyncWorksSuccess(applicationContext, title, text)
    }

    private fun showSyncError(context: Context, worksCount: Int = 0) {
        val title = context.getString(R.string.error_synced_works)
        val text =
            if (worksCount == 0) "" else context.getString(R.string.works_count_n, worksCount)
        notificationUtils.showSyncWorksError(applicationContext, title, text)
    }

    /**
     * The user id and app mode are set before recording, so the report carries both.
     */
    private fun logToCrashlytics(throwable: Throwable) {
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.setUserId(Storage.getUserId().toString())
        crashlytics.setCustomKey("app_mode", TeacherJournalApp.instance.appMode.name)
        crashlytics.recordException(throwable)
    }

    companion object {
        const val TAG = "SyncWorksWorker"
    }
}
