/*
 * Uploads locally unsynchronized marks to the server, then either reloads one group's marks for a
 * period from the server or applies the server's per-mark results to local storage. doWork reads
 * the user id and culture code from Storage and the group, period and reload flag from the input
 * data. It loads pending marks with a blocking call, sends them with RetryManager-driven retries,
 * and shows progress, success or error notifications along the way. The repositories must be
 * injected in init before doWork uses them. An exception outside the inner sync block shows an
 * error and returns Result.retry(); a failure inside that block still ends in Result.success().
 */
package ru.jaltatec.teacherjournal.core.workManager

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.internal.operators.single.SingleFromCallable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.database.entity.Mark
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.core.network.RetryManager
import ru.jaltatec.teacherjournal.core.network.models.MarkSyncResult
import ru.jaltatec.teacherjournal.core.network.models.MarksWrapper
import ru.jaltatec.teacherjournal.core.network.response.MarksResponse
import ru.jaltatec.teacherjournal.core.utils.NotificationUtils
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.repository.WeeklyJournalLocalRepository
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.repository.WeeklyJournalRemoteRepository

class SyncWeeklyMarksWorker(
    applicationContext: Context,
    params: WorkerParameters
) : Worker(applicationContext, params) {

    @Inject
    lateinit var remoteRepository: WeeklyJournalRemoteRepository

    @Inject
    lateinit var localRepository: WeeklyJournalLocalRepository

    @Inject
    lateinit var retryManager: RetryManager

    var notificationUtils = NotificationUtils(applicationContext)

    init {
        // Fills the @Inject fields; without this, the first use of any lateinit repository or the
        // retry manager throws.
        AppComponentManager.appComponent.inject(this)
    }

    override fun doWork(): Result {
        try {
            // 0L stands for a missing user, and the reload checks below treat 0L as "do not
            // reload".
            val userId: Long = Storage.getUserContext().info?.userId ?: 0L
            val currentCultureCode: String = Storage.getUserContext().info?.currentCultureCode ?: ""

            // Missing keys default to 0, which also turns reload off.
            val groupId = inputData.getLong(GROUP_ID_KEY, 0)
            val periodId = inputData.getLong(PERIOD_ID_KEY, 0)
            val reload = inputData.getBoolean(RELOAD_KEY, false)

            val notSyncMarks = localRepository.getNotSyncMarks().executeAsBlocking()

            if (!notSyncMarks.isNullOrEmpty()) {
                showSyncProgress(applicationContext)
                try {
                    // The token is read inside the callable, so each resubscription made by
                    // retryWhen reads it from Storage again.
                    val syncResults = SingleFromCallable {
                        Storage.getAccessToken()
                    }.flatMap {
                        remoteRepository.syncMarks(it, userId, MarksWrapper(notSyncMarks, currentCultureCode))
                    }.retryWhen { it.flatMap { errorCode -> retryManager.observeRetry(errorCode) } }
                        .blockingGet()

                    if (!syncResults.hasError()) {
                        // Reload needs all three ids to be non-zero; otherwise only the per-mark
                        // results from the server are applied.
                        if (reload && groupId != 0L && periodId != 0L && userId != 0L) {
                            reloadAllMarks(userId, groupId, periodId)
                        } else {
                            handleSyncResults(syncResults.syncResults)
                        }
                        showSyncSuccess(applicationContext, notSyncMarks.size)
                    } else {
                        showSyncError(applicationContext, notSyncMarks.size)
                    }

                } catch (e: Exception) {
                    // This catch reports the error but does not rethrow, so the worker still
                    // returns success and WorkManager does not schedule a rerun.
                    showSyncError(applicationContext, notSyncMarks.size)
                    e.printStackTrace()
                }
            } else {
                if (reload && groupId != 0L && periodId != 0L && userId != 0L) {
                    reloadAllMarks(userId, groupId, periodId)
                }
            }
            return Result.success()

        } catch (e: Exception) {
            // The mark count is not known at this point, so the notification has an empty message.
            showSyncError(applicationContext)
            return Result.retry()
        }
    }

    /**
     * Zips the stored marks with the server's marks for the same group and period, then replaces
     * the first list with the second. Both are fetched together on the io scheduler with the
     * shared retry policy, and any failure is only printed.
     */
    private fun reloadAllMarks(userId: Long, groupId: Long, periodId: Long) {
        val oldStoredMarks = localRepository
            .getStoredGroupMarks(groupId, periodId)
            .asRxSingle()

        val marksResponse = SingleFromCallable { Storage.getAccessToken() }
            .flatMap { token ->
                remoteRepository.getMarks(token, userId, groupId, periodId)
            }

        try {
            val pair = Single
                .zip(oldStoredMarks, marksResponse,
                BiFunction<List<Mark>?, MarksResponse?, Pair<List<Mark>?, MarksResponse?>> { t1, t2 ->
                    Pair(t1, t2)
                })
                .subscribeOn(Schedulers.io())
                .retryWhen { it.flatMap { errorCode -> retryManager.observeRetry(errorCode) } }
                .blockingGet()
            // map is used only for its side effect: each server mark is flagged as synchronized
            // and stamped in place before it is stored.
            pair.second?.marks?.map {
                it.isSynchronized = true
                it.updatedAt = System.currentTimeMillis()
            }
            localRepository.replaceMarks(pair.first, pair.second?.marks)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun handleSyncResults(syncResults: List<MarkSyncResult>) {
        // Only "Success" results are used: a mark with values updates its values, no mark deletes
        // the local copy, and other statuses or a mark with empty values are ignored.
        val replaceValueMarks = syncResults.filter { it.status == "Success" && !it.mark?.values.isNullOrEmpty() }
        val deleteMarks = syncResults.filter { it.status == "Success" && it.mark == null }

        if (replaceValueMarks.isNotEmpty()) {
            localRepository.replaceMarksValues(mapResponsesToMarks(replaceValueMarks))
        }

        if (deleteMarks.isNotEmpty()) {
            deleteMarks(mapResponsesToMarks(deleteMarks))
        }
    }

    private fun deleteMarks(marks: List<Mark>) {
        try {
            localRepository.deleteMarks(marks).blockingGet()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun mapResponsesToMarks(responses: List<MarkSyncResult>): List<Mark> {
        // Used as the base for results that carry no mark (deleted marks)
        val emptyMark = Mark(null, null, null, null, null, null, null, null)
        // Results without a localId are dropped. For example, localId 42 with a null mark becomes
        // an empty Mark with id 42 and null values.
        return responses.filter { it.localId != null }
            .map { result ->
                (result.mark ?: emptyMark).copy(id = result.localId?.toInt()).apply {
                    // values is assigned after copy from the result's mark, so it is null for
                    // deletions.
                    values = result.mark?.values
                }
            }
    }

    private fun showSyncProgress(context: Context) {
        val title = context.getString(R.string.sync_marks)
        notificationUtils.startSyncMarksProgress(applicationContext, title)
    }

    private fun showSyncSuccess(context: Context, marksSize: Int = 0) {
        val title = context.getString(R.string.success_synced_marks)
        // A count of 0 leaves the message empty; 5 formats marks_count_n with 5.
        val message = if (marksSize == 0) "" else context.getString(R.string.marks_count_n, marksSize)
        notificationUtils.showSyncMarksSuccess(applicationContext, title, message)
    }

    private fun showSyncError(context: Context, marksSize: Int = 0) {
        val title = context.getString(R.string.error_synced_marks)
        val message = if (marksSize == 0) "" else context.getString(R.string.marks_count_n, marksSize)
        notificationUtils.showSyncMarksError(applicationContext, title, message)
    }

    companion object {

        /**
         * Keys of the input data that doWork reads.
         */
        const val GROUP_ID_KEY = "groupId"
        const val PERIOD_ID_KEY = "periodId"
        const val RELOAD_KEY = "reload"

        const val TAG = "SyncWeeklyMarksWorker"
    }

}
