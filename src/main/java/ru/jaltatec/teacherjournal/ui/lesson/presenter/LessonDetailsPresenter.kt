/*
 * Drives the lesson details screen. It watches the stored lesson by lessonId, and each time a
 * lesson arrives it rebuilds per-lesson subscriptions for the subject and group, works,
 * attachments and next lesson, pushing each result to the view. reloadLesson fetches the lesson
 * from the server, stores lessons and works marked synchronized, then feeds the stored copy back
 * through onLessonReceived. Click handlers check the app mode: in read-write mode they fill the
 * shared emptyWork or toggle the held flag, and in other modes they only warn. A lesson that
 * arrives unsynchronized queues a sync job that waits for a network.
 */
package ru.jaltatec.teacherjournal.ui.lesson.presenter

import android.content.Context
import android.content.DialogInterface
import android.content.Intent

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.pushtorefresh.storio3.Optional

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.internal.operators.single.SingleFromCallable
import io.reactivex.schedulers.Schedulers

import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.app.TeacherJournalApp
import ru.jaltatec.teacherjournal.core.database.entity.AttachmentLesson
import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.Subject
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.network.response.LessonResponse
import ru.jaltatec.teacherjournal.core.presenter.BasePresenter
import ru.jaltatec.teacherjournal.core.workManager.SyncLessonsWorker
import ru.jaltatec.teacherjournal.ui.journal.view.JournalDetailsActivity
import ru.jaltatec.teacherjournal.ui.lesson.repository.LocalLessonDetailsRepository
import ru.jaltatec.teacherjournal.ui.lesson.repository.RemoteLessonDetailsRepository
import ru.jaltatec.teacherjournal.ui.lesson.view.AddLessonWorkActivity
import ru.jaltatec.teacherjournal.ui.lesson.view.LessonDetailsView

/**
 * The view passed in goes both to BasePresenter and to the view field below; onViewAttached
 * replaces only the field here.
 */
class LessonDetailsPresenter(view: LessonDetailsView?,
                             val repository: LocalLessonDetailsRepository,
                             val remoteRepository: RemoteLessonDetailsRepository,
                             val applicationContext: Context) : BasePresenter(view), DialogInterface.OnClickListener {

    /**
     * Nullable so the presenter can outlive a detached view; view calls go through ?. and are
     * skipped while it is null.
     */
    var view: LessonDetailsView? = view

    /**
     * Id of the lesson to show. Both the stored-lesson query and the remote load read it, so set
     * it before calling either; it defaults to 0.
     */
    var lessonId: Long = 0

    /**
     * Last lesson delivered to onLessonReceived, or null when the store has none; onViewAttached
     * replays it to a new view.
     */
    private var currentLesson: Lesson? = null

    private var nextLesson: Lesson? = null

    /**
     * Filled together with currentGroup by the subject and group stream; onWorkClick needs both to
     * be non-null.
     */
    private var currentSubject: Subject? = null

    private var currentGroup: Group? = null

    /**
     * Holds the subscriptions tied to the current lesson. It is itself added to
     * compositeDisposable, and onLessonReceived swaps in a fresh one each time so streams for an
     * older lesson stop.
     */
    private var lessonDisposables = CompositeDisposable()

    /**
     * One Work is reused by all add actions: each handler overwrites its lesson attributes and
     * work type before handing it to the view or AddLessonWorkActivity.
     */
    private var emptyWork: Work = Work(null, null, null, null, null, null, 2, null, null, null, true, false,
            null, null, null, "", false)

    /**
     * Rebinds the retry manager's context. If a lesson was already loaded, it replays
     * onLessonReceived so the new view is filled without a new query, which also rebuilds the
     * per-lesson subscriptions.
     */
    fun onViewAttached(view: LessonDetailsView?) {
        this.view = view
        retryManager.setContext(view?.context)

        currentLesson?.run {
            onLessonReceived(Optional.of(this))
        }
    }

    /**
     * Clears earlier subscriptions, including lessonDisposables, and starts watching the stored
     * lesson; with LATEST backpressure only the newest change waits if the main thread lags.
     */
    fun requestStoredLesson() {
        view?.displayProgress(true)
        compositeDisposable.clear()
        compositeDisposable.add(repository.getStoredLesson(lessonId)
                .asRxFlowable(BackpressureStrategy.LATEST)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // Progress is hidden on the first emission, even an empty one.
                    view?.displayProgress(false)
                }
                .subscribe(::onLessonReceived, { view?.showError(it) }))
    }

    /**
     * Skips a lesson without an id, since no works can be looked up. The handler lets the same
     * query fill either the current or the next lesson's slot, and the subscription ends with
     * lessonDisposables.
     */
    private fun requestStoredLessonWorks(lesson: Lesson, worksHandler: (Lesson, List<Work>) -> Unit) {
        val lessonId = lesson.id
        if (lessonId != null) {
            lessonDisposables.add(repository.getStoredLessonWorks(lessonId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { worksHandler(lesson, it) },
                            { view?.showError(it) }
                    )
            )
        }
    }

    /**
     * Same pattern as the works query, for attachments; nothing is requested for a lesson without
     * an id.
     */
    private fun requestStoredLessonAttachments(lesson: Lesson, attachmentsHandler: (Lesson, List<AttachmentLesson>) -> Unit) {
        val lessonId = lesson.id
        if (lessonId != null) {
            lessonDisposables.add(repository.getStoredLessonAttachment(lessonId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { attachmentsHandler(lesson, it) },
                            { view?.showError(it) }
                    )
            )
        }
    }

    /**
     * Errors from the next-lesson query are dropped. An empty result reaches onNextLessonReceived
     * as null.
     */
    private fun requestNextLessonInfo(lesson: Lesson) {
        lessonDisposables.add(repository.getNextLesson(lesson)
                .asRxFlowable(BackpressureStrategy.LATEST)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { onNextLessonReceived(it.orNull()) },
                        { })
        )
    }

    private fun onSubjectAndGroupReceived(subjectAndGroup: Pair<Subject?, Group?>) {
        currentSubject = subjectAndGroup.first
        currentGroup = subjectAndGroup.second

        // Example: group fullName "7A" and subject "Math" give "7A, Math"; a missing group gives
        // ", Math".
        view?.showTitle("${currentGroup?.fullName ?: ""}, ${currentSubject?.name ?: ""}")
        view?.showSubject(currentSubject, currentGroup)
    }

    internal fun onLessonReceived(lesson: Optional<Lesson>?) {
        // The lesson may not be stored yet (an empty result): then "no content" shows, and the
        // stream stays open for the copy reloadLesson stores.
        compositeDisposable.remove(lessonDisposables)
        // A fresh container is needed because removing the old one from compositeDisposable
        // disposes it, and a disposed CompositeDisposable disposes anything added later.
        lessonDisposables = CompositeDisposable()
        compositeDisposable.add(lessonDisposables)
        currentLesson = lesson?.orNull()
        if (currentLesson == null) {
            view?.displayNoContent(true)
        }
        currentLesson?.run {
            view?.showLessonInfo(this)
        }

        // Runs even with no lesson, querying id 0. combineLatest emits only after both queries
        // have emitted, then again on any change of either.
        Flowable.combineLatest(repository.getLessonSubject(currentLesson?.subjectId ?: 0),
                repository.getLessonGroup(currentLesson?.groupId ?: 0),
                BiFunction { f1: Optional<Subject>, f2: Optional<Group> ->
                    f1.orNull() to f2.orNull()
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .run {
                    lessonDisposables.add(this.subscribe(::onSubjectAndGroupReceived, { view?.showError(it) }))
                }

        currentLesson?.run {
            requestStoredLessonWorks(this) { lesson, works ->
                view?.showLessonWorks(lesson, works)
            }
        }

        currentLesson?.run {
            requestStoredLessonAttachments(this) { lesson, attachments ->
                view?.showLessonAttachments(lesson, attachments)
            }
        }

        currentLesson?.run { requestNextLessonInfo(this) }

        // A synchronized lesson returns here, so a sync is queued only for a lesson with local
        // changes. Because this runs on every emission, each emission of an unsynchronized lesson
        // enqueues another job.
        currentLesson?.run {
            if (isSynchronized) {
                return
            }
        }
        if (currentLesson != null) {
            scheduleLessonSync()
        }
    }

    /**
     * A null result (no next lesson) leaves nextLesson and the next-lesson views as they were.
     */
    private fun onNextLessonReceived(lesson: Lesson?) {
        if (lesson != null) {
            nextLesson = lesson
            view?.showNextLessonInfo(lesson)
            requestStoredLessonWorks(lesson) { lesson, works ->
                view?.showNextLessonWorks(lesson, works)
            }
        }
    }

    /**
     * In read-write mode, looks up the next non-cancelled lesson off the main thread and prefills
     * a homework for it. The subscription sits in compositeDisposable, not lessonDisposables, so a
     * lesson change does not cancel it.
     */
    fun onAddNextLessonHomeworkClick() {
        when (TeacherJournalApp.instance.appMode) {
            TeacherJournalApp.AppMode.ReadWrite -> {
                currentLesson?.run {
                    compositeDisposable.add(repository.getNextNonCancelledLesson(this)
                            .asRxSingle()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(::addNextNotCancelledLessonHomework, { view?.showError(it) }))
                }
            }
            else -> view?.context?.run {
                getString(R.string.cant_add_hw)?.run { view?.showWarningDialog(this) }
            }
        }
    }

    /**
     * An empty result is turned into an error shown to the view. The work type is looked up as
     * "Homework" in the selected school; with no school or no match, both type fields become null.
     */
    private fun addNextNotCancelledLessonHomework(optional: Optional<Lesson>) {
        if (optional.isPresent) {
            emptyWork.setLessonAttributes(optional.get())
            val workTypeByType = Storage.selectedSchool?.getWorkTypeByType("Homework")
            emptyWork.workType = workTypeByType?.type
            emptyWork.workTypeId = workTypeByType?.id
            view?.addLessonWork(emptyWork)
        } else {
            val error = applicationContext.getString(R.string.next_lesson_does_not_exists)
            view?.showError(Throwable(error))
        }
    }

    /**
     * Prefills emptyWork as homework for the current lesson and opens the add screen directly,
     * unlike the next-lesson path, which goes through view.addLessonWork.
     */
    fun onAddTodayHomeworkClick() {
        when (TeacherJournalApp.instance.appMode) {
            TeacherJournalApp.AppMode.ReadWrite -> {
                currentLesson?.run {
                    emptyWork.setLessonAttributes(this)
                }
                val workTypeByType = Storage.selectedSchool?.getWorkTypeByType("Homework")
                emptyWork.workType = workTypeByType?.type
                emptyWork.workTypeId = workTypeByType?.id
                view?.context?.run {
                    AddLessonWorkActivity.open(this, emptyWork)
                }
            }
            else -> view?.context?.run {
                getString(R.string.cant_add_hw)?.run { view?.showWarningDialog(this) }
            }
        }
    }

    fun onAddWorkClick() {
        when (TeacherJournalApp.instance.appMode) {
            TeacherJournalApp.AppMode.ReadWrite -> {
                currentLesson?.run {
                    // Cleared because emptyWork may still hold the homework type from an earlier
                    // click.
                    emptyWork.workType = null
                    emptyWork.workTypeId = null
                    emptyWork.setLessonAttributes(this)
                }
                view?.context?.run {
                    AddLessonWorkActivity.open(this, emptyWork)
                }
            }
            else -> view?.context?.run {
                getString(R.string.cant_add_work)?.run { view?.showWarningDialog(this) }
            }
        }
    }

    /**
     * Unlike the add actions, nothing happens while the view has no context, and the warning text
     * comes from that context.
     */
    fun onHomeWorkClick(work: Work) {
        view?.context?.run {
            when (TeacherJournalApp.instance.appMode) {
                TeacherJournalApp.AppMode.ReadWrite -> {
                    view?.startEditWork(work)
                }
                else -> view?.showWarningDialog(getString(R.string.cant_edit_homework))
            }
        }
    }

    /**
     * Opens the journal on this work only once subject and group have loaded; before that the
     * click is ignored.
     */
    fun onWorkClick(work: Work) {
        val context = view?.context
        val group = currentGroup
        val subject = currentSubject
        if (context != null && group != null && subject != null) {
            JournalDetailsActivity.open(context, group, subject, Intent.FLAG_ACTIVITY_SINGLE_TOP, work)
        }
    }

    fun onLessonHeldClick() {
        when (TeacherJournalApp.instance.appMode) {
            TeacherJournalApp.AppMode.ReadWrite -> {
                view?.displayHeldProgress(true)
                currentLesson?.run {
                    // Null counts as false: null or false becomes true, and true becomes false.
                    lessonHeld = !(lessonHeld ?: false)
                }
                storeLesson(currentLesson)
                // The message reflects the in-memory toggle, chosen before the store finishes.
                val message = if (currentLesson?.lessonHeld == true) R.string.lesson_held else R.string.lesson_no_held
                view?.showMessage(message)
            }
            else -> view?.showWarningDialog(R.string.cant_lesson_held)
        }
    }

    /**
     * Marks the lesson unsynchronized and stamps updatedAt with the current time, then stores it.
     * When the stored-lesson stream re-emits it, onLessonReceived queues a sync. Store errors go
     * to the view, and success is ignored.
     */
    private fun storeLesson(lesson: Lesson?) {
        lesson?.apply {
            isSynchronized = false
        }
        lesson?.apply {
            updatedAt = System.currentTimeMillis()
        }
        lesson?.run {
            compositeDisposable.add(repository.storeLessons(listOf(this))
                    .asRxSingle()
                    .subscribe({},
                            { view?.showError(it) }))
        }
    }

    /**
     * Each call enqueues a new one-time SyncLessonsWorker that runs once a network connection
     * exists; the requests are not unique, so repeated calls add separate jobs.
     */
    private fun scheduleLessonSync() {
        val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
        val syncWorkRequest = OneTimeWorkRequest.Builder(SyncLessonsWorker::class.java)
                .setConstraints(constraints)
                .build()
        WorkManager.getInstance().enqueue(syncWorkRequest)
    }

    /**
     * The token is read inside the callable, so it is fetched on the io thread at subscription
     * time and re-read on each retry. Each failure is mapped through retryManager.observeRetry: an
     * emission resubscribes, and an error ends in showError. userId falls back to 0 without user
     * info.
     */
    fun reloadLesson() {
        val userId = Storage.getUserContext().info?.userId ?: 0
        compositeDisposable.add(SingleFromCallable { Storage.getAccessToken() }
                .flatMap { accessToken ->
                    remoteRepository.loadLesson(accessToken, userId, lessonId)
                }
                .subscribeOn(Schedulers.io())
                .retryWhen { t: Flowable<Throwable> ->
                    t.flatMap(retryManager::observeRetry)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    // Runs on success, error or disposal, so progress is hidden whichever way the
                    // load ends.
                    view?.displayProgress(false)
                }
                .subscribe({ lessonResponse ->
                    handleLessonResponse(lessonResponse)
                }, { e -> view?.showError(e) })
        )
    }

    /**
     * Missing parts are skipped: a response with only a lesson and 3 works stores 1 lesson and 3
     * works. Marking all of them synchronized keeps onLessonReceived from queuing a sync for them.
     */
    private fun handleLessonResponse(response: LessonResponse) {
        val lessons = mutableListOf<Lesson>()
        val works = mutableListOf<Work>()
        response.lesson?.run { lessons.add(this) }
        response.nextLesson?.run { lessons.add(this) }
        response.works?.run { works.addAll(this) }
        response.nextLessonWorks?.run { works.addAll(this) }

        works.forEach {
            it.isSynchronized = true
            it.updatedAt = System.currentTimeMillis()
        }
        lessons.forEach {
            it.isSynchronized = true
            it.updatedAt = System.currentTimeMillis()
        }
        // Works are stored in a separate stream, so their order against the lesson store is not
        // fixed.
        compositeDisposable.add(repository.storeWorks(works)
                .asRxSingle()
                .subscribe({}, { view?.showError(it) }))

        // The lesson is read again once stored: the stored-lesson stream, started with this load, misses the
        // store's change when its first read (several queries) ends after it (StorIO watches only from then on).
        compositeDisposable.add(repository.storeLessons(lessons)
                .asRxSingle()
                .flatMap { repository.getStoredLesson(lessonId).asRxSingle() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onLessonReceived, { view?.showError(it) }))
    }

    /**
     * Uses the subject object on the lesson itself, not currentSubject, and nothing opens when it
     * or the context is null; currentGroup may still be null.
     */
    fun openJournalClicked() {
        view?.context?.let { context ->
            currentLesson?.subject?.run {
                JournalDetailsActivity.open(context, currentGroup, this)
            }
        }
    }

    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
