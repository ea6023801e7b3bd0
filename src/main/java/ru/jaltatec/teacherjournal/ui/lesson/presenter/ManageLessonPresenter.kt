/*
 * Saves edits to one lesson locally and then to the server. handleIntent must run first, because
 * it fills the lateinit lesson and shows it. storeChanges then either closes the view untouched or
 * writes the edits, marks the lesson unsynchronized, stores it and starts a remote sync. A
 * successful sync stores the lesson again as synchronized, and a failure hands the sync to
 * WorkManager. Either way the view closes, and every subscription goes into compositeDisposable.
 */
package ru.jaltatec.teacherjournal.ui.lesson.presenter

import android.content.Context
import android.content.Intent
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.presenter.BasePresenter
import ru.jaltatec.teacherjournal.core.workManager.SyncLessonsWorker
import ru.jaltatec.teacherjournal.ui.lesson.repository.ManageLessonLocalRepository
import ru.jaltatec.teacherjournal.ui.lesson.repository.ManageLessonRemoteRepository
import ru.jaltatec.teacherjournal.ui.lesson.view.ManageLessonView

class ManageLessonPresenter(
    var view: ManageLessonView?,
    val localRepository: ManageLessonLocalRepository,
    val remoteRepository: ManageLessonRemoteRepository,
    val applicationContext: Context
) : BasePresenter(view) {

    lateinit var lesson: Lesson
    /**
     * This class only reads the flag; while it is false, storeChanges saves nothing and just
     * closes the view.
     */
    var changesOccured: Boolean = false

    fun onViewAttached(view: ManageLessonView?) {
        this.view = view
        onAttachView(view)
    }

    fun handleIntent(intent: Intent?) {
        intent?.hasExtra("Lesson")

        lesson = intent?.getSerializableExtra("Lesson") as Lesson
        this.view?.displayLessonThemeAndDescription(lesson)
    }

    fun storeChanges(theme: String, text: String) {
        if (changesOccured) {
            lesson.theme = theme
            lesson.description = text
            // It is stored as unsynchronized first, so if the remote call never succeeds, the
            // local row still marks the lesson as needing a sync.
            lesson.isSynchronized = false
            storeLesson(lesson)
            syncLessonOrScheduleSync()
        } else {
            this.view?.closeImmediately()
        }
    }

    private fun syncLessonOrScheduleSync() {
        val userId = Storage.getUserContext().info?.userId ?: 0L

        // fromCallable defers the token read to subscription on the io thread. retryWhen
        // resubscribes the whole chain, token read included, each time retryManager.observeRetry
        // emits.
        compositeDisposable.add(
            Single.fromCallable { Storage.getAccessToken() }
                .flatMap { token ->
                    remoteRepository.syncLesson(
                        token,
                        userId, lesson
                    )
                }
                .retryWhen { it.flatMap(retryManager::observeRetry) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The server has the lesson now, so the local row is marked synchronized too.
                    lesson.isSynchronized = true
                    storeLesson(lesson)
                    this.view?.closeImmediately()
                }, {
                    // Reached once retrying gives up; the local copy stays unsynchronized and a
                    // background job takes over.
                    scheduleLessonSync()
                    this.view?.closeImmediately()
                })
        )
    }

    private fun storeLesson(lesson: Lesson) {
        // Stamped on every store, so the store after a successful sync carries a newer time.
        lesson.updatedAt = System.currentTimeMillis()

        compositeDisposable.add(
            localRepository.storeLesson(lesson).asRxSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                }, {
                    // Only store failures reach the view.
                    this.view?.showError(it)
                })
        )
    }

    private fun scheduleLessonSync() {
        val constraint = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

        val syncLessonTask = OneTimeWorkRequest.Builder(SyncLessonsWorker::class.java)
            .setConstraints(constraint)
            .build()

        // REPLACE under a fixed name cancels any queued job with that name, so repeated failures
        // leave one job waiting.
        WorkManager.getInstance().enqueueUniqueWork(
            "SyncLessonsWorker",
            ExistingWorkPolicy.REPLACE, syncLessonTask
        )

    }
}
