/*
 * Runs as a background job that uploads locally unsynchronized marks, then either reloads the
 * whole group's marks from the server or applies the server's per-mark results locally. doWork
 * reads the ids and reload flag from its input data and sends the pending marks through a Single
 * that fetches a token and retries through RetryManager. It then picks a follow-up path.
 * handleSyncResponse turns successful results into marks with local ids, then replaces or deletes
 * them. Notifications report progress, success or error, with the count of pending marks.
 */
package ru.jaltatec.teacherjournal.core.workManager

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.database.entity.Mark
import ru.jaltatec.teacherjournal.core.database.resolvers.mark.MarkPutResolver
import ru.jaltatec.teacherjournal.core.database.resolvers.mark.MarkValuesDeleteResolver
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.core.network.RetryManager
import ru.jaltatec.teacherjournal.core.network.models.MarkSyncResult
import ru.jaltatec.teacherjournal.core.network.models.MarksWrapper
import ru.jaltatec.teacherjournal.core.network.response.MarksResponse
import ru.jaltatec.teacherjournal.core.network.response.SyncMarksResponse
import ru.jaltatec.teacherjournal.core.utils.LocaleManager
import ru.jaltatec.teacherjournal.core.utils.NotificationUtils
import ru.jaltatec.teacherjournal.ui.journal.repository.LocalJournalRepository
import ru.jaltatec.teacherjournal.ui.journal.repository.RemoteJournalRepository

class SyncMarksWorker(appContext: Context, workerParams: WorkerParameters): Worker(appContext, workerParams) {

    companion object {
        const val TAG = "SyncMarksWorker"
        const val GROUP_ID_KEY = "groupId"
        const val PERIOD_ID_KEY = "periodId"
        const val SUBJECT_ID_KEY = "subjectId"
        const val RELOAD_KEY = "reload"
    }

    @Inject lateinit var localJournalRepository: LocalJournalRepository
    @Inject lateinit var remoteJournalRepository: RemoteJournalRepository
    @Inject lateinit var retryManager: RetryManager
    @Inject lateinit var localeManager: LocaleManager
    /**
     * Built in init before injection runs; it needs only the application context.
     */
    var notificationUtils: NotificationUtils

    init {
        this.notificationUtils = NotificationUtils(appContext)
        // Fills the lateinit repositories and managers, and doWork reads them, so this must stay
        // in the constructor.
        AppComponentManager.appComponent.inject(this)
    }

    override fun doWork(): Result {
        try {
            // Without user info this is 0; the upload still sends 0, but the reload checks below
            // then skip.
            val userId = Storage.getUserContext().info?.userId ?: 0L
            // Absent keys read as 0 or false; a reload needs all three ids and the user id to be
            // non-zero.
            val groupId = inputData.getLong(GROUP_ID_KEY, 0)
            val periodId = inputData.getLong(PERIOD_ID_KEY, 0)
            val subjectId = inputData.getLong(SUBJECT_ID_KEY, 0)
            val reload = inputData.getBoolean(RELOAD_KEY, false)

            val nonSyncMarks = localJournalRepository.getNotSyncMarks().executeAsBlocking()
            val locale = localeManager.getLocaleByLang(localeManager.language)?.locale ?: ""

            if (!nonSyncMarks.isNullOrEmpty()) {
                showSyncProgress(applicationContext)
                try {
                    // The token is read inside fromCallable, so every resubscription from
                    // retryWhen reads it again. If RetryManager's stream errors, blockingGet
                    // throws into the catch below.
                    val syncResponse = Single.fromCallable { Storage.getAccessToken() }
                        .flatMap { token -> remoteJournalRepository
                            .syncMarks(token, userId, MarksWrapper(nonSyncMarks, locale)) }
                        .retryWhen { errors -> errors
                            .flatMap { error -> retryManager.observeRetry(error) } }
                        .blockingGet()

                    // When the response carries an error, local marks are left unchanged and the
                    // error notice shows how many marks were pending.
                    if (!syncResponse.hasError()) {
                        // A full reload replaces the group's local marks with the server's copy,
                        // so the per-mark results are not applied on this path.
                        if (reload && groupId != 0L && subjectId != 0L && periodId != 0L && userId != 0L)
                            reloadAllMarks(userId, groupId, periodId, subjectId)
                        else
                            handleSyncResponse(syncResponse)
                        showSyncSuccess(applicationContext, nonSyncMarks.size)
                    }
                    else
                        showSyncError(applicationContext, nonSyncMarks.size)
                }
                catch (e: Exception) {
                    showSyncError(applicationContext, nonSyncMarks.size)
                    e.printStackTrace()
                }

                // Success is returned even when the upload failed, so WorkManager does not rerun
                // it. Only exceptions outside the inner try reach Result.retry.
                return Result.success()
            }

            // With nothing pending, a requested reload still runs without any notification.
            if (reload && groupId != 0L && subjectId != 0L && periodId != 0L && userId != 0L)
                reloadAllMarks(userId, groupId, periodId, subjectId)

            return Result.success()
        }
        catch (e: Exception) {
            // Called with no count, so the second notification line is blank.
            showSyncError(applicationContext)
            return Result.retry()
        }
    }

    private fun reloadAllMarks(userId: Long, groupId: Long, periodId: Long, subjectId: Long) {

        // The stored marks for this group, period and subject are the set that replaceMarks swaps
        // out.
        val localMarksSingle = localJournalRepository.getStoredGroupMarks(groupId, periodId, subjectId).asRxSingle()
        val totalMarksSingle = Single.fromCallable { Storage.getAccessToken() }
            .flatMap { remoteJournalRepository.getMarks(it, userId, groupId, periodId, subjectId) }

        try {
            // zip waits for both sources. An error from either one resubscribes both through
            // retryWhen, so the local query runs again too.
            val joinResult = Single.zip(localMarksSingle, totalMarksSingle, BiFunction<List<Mark>, MarksResponse, Pair<List<Mark>, MarksResponse>> { oldMarks, newMarks -> Pair(oldMarks, newMarks) })
                .subscribeOn(Schedulers.io())
                .retryWhen { errors -> errors
                    .flatMap { error -> retryManager.observeRetry(error) } }
                .blockingGet()

            // storeAverageMarks is called only when the response has at least one average mark.
            if (joinResult.second?.averageMarks?.isNotEmpty() == true) {
                val avgMarks = joinResult.second?.averageMarks ?: ArrayList()
                localJournalRepository.storeAverageMarks(avgMarks).blockingGet()
            }

            // Server marks are flagged as synchronized and stamped with the current time before
            // they replace the local set.
            joinResult.second?.marks?.forEach {
                it.isSynchronized = true
                it.updatedAt = System.currentTimeMillis()
            }

            localJournalRepository.replaceMarks(joinResult.first, joinResult.second?.marks)
        }
        catch (e: Exception) {
            // Errors here are only printed, and doWork still goes on to show the success
            // notification.
            e.printStackTrace()
        }
    }

    private fun handleSyncResponse(syncResponse: SyncMarksResponse) {
        // Only "Success" results with a mark that has at least one value are updated. A successful
        // result whose mark has no values lands in neither list.
        val updatedMarkSyncResults =  syncResponse.syncResults.filter { it.status == "Success" && it.mark != null && (it.mark?.values?.size ?: 0) > 0 }
        // A successful result with no mark means the server deleted it; its localId alone
        // identifies the local row.
        val deletedMarkSyncResults =  syncResponse.syncResults.filter { it.status == "Success" && it.mark == null }

        // Менять оценки, только после того как получим ответ от сервера.
        if (updatedMarkSyncResults.isNotEmpty())
            replaceMarksValues(fetchMarksFromMarksResponses(updatedMarkSyncResults))

        if (deletedMarkSyncResults.isNotEmpty())
            deleteMarks(fetchMarksFromMarksResponses(deletedMarkSyncResults))
    }

    private fun deleteMarks(marks: List<Mark>) {
        try {
            localJournalRepository.deleteMarks(marks).blockingGet()
        }
        catch (e: Exception) { e.printStackTrace() }
    }

    /**
     * Old values are deleted before the marks are stored. If either step throws,
     * setTransactionSuccessful is skipped, and endTransaction in finally closes the transaction
     * without marking it successful.
     */
    private fun replaceMarksValues(marks: List<Mark>) {
        try {
            localJournalRepository.beginTransaction()
            localJournalRepository.deleteMarkValues(marks, MarkValuesDeleteResolver()).executeAsBlocking()
            localJournalRepository.storeMarks(marks, MarkPutResolver()).executeAsBlocking()
            localJournalRepository.setTransactionSuccessful()
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
        finally {
            localJournalRepository.endTransaction()
        }
    }

    /**
     * A result with a mark has that mark's id overwritten by localId.toInt(), which changes the
     * server object. A result with only localId 15 becomes Mark(15, null, …). A result with
     * neither is dropped.
     */
    private fun fetchMarksFromMarksResponses(responses: List<MarkSyncResult>?) : List<Mark> {
        val marks = ArrayList<Mark>()

        responses?.forEach {
            if (it.mark != null) {
                it.mark?.id = it.localId?.toInt()
                marks.add(it.mark!!)
            }

            if (it.localId != null && it.mark == null)
                marks.add(Mark(it.localId!!.toInt(), null, null, null, null, null, null, null))
        }

        return marks
    }

    private fun showSyncProgress(context: Context) {
        val messageHeader = context.getString(R.string.sync_marks)
        this.notificationUtils.startSyncMarksProgress(applicationContext, messageHeader)
    }

    /**
     * A count of 0 blanks the count line. A count of 3 formats marks_count_n with 3.
     */
    private fun showSyncSuccess(context: Context, syncedMarksCount: Int = 0) {
        val messageHeader = context.getString(R.string.success_synced_marks)
        var messageMarksSynced = context.getString(R.string.marks_count_n, syncedMarksCount)

        if (syncedMarksCount == 0)
            messageMarksSynced = ""

        this.notificationUtils.showSyncMarksSuccess(applicationContext, messageHeader, messageMarksSynced)
    }

    /**
     * Like showSyncSuccess, but it uses the error header and the error notification.
     */
    private fun showSyncError(context: Context, syncedMarksCount: Int = 0) {
        val messageHeader = context.getString(R.string.error_synced_marks)
        var messageMarksSynced = context.getString(R.string.marks_count_n, syncedMarksCount)

        if (syncedMarksCount == 0)
            messageMarksSynced = ""

        this.notificationUtils.showSyncMarksError(applicationContext, messageHeader, messageMarksSynced)
    }

}
