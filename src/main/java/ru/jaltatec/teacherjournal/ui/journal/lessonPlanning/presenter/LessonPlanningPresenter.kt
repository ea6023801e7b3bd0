/*
 * Shows the lesson-planning list for one group and subject, driven by the reporting period pushed
 * into a BehaviorSubject. Two streams subscribe to that subject: one reads stored lessons from the
 * local repository, and one loads the journal from the remote repository. Each remote result is
 * written locally, and the stored-lesson stream is then rebuilt so it picks up the new rows. Each
 * stored-lesson list is diffed against the adapter's items off the main thread before it is
 * applied. Both streams read the lateinit group and subject, so these must be set before any
 * period is emitted.
 */
package ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.presenter

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.DiffUtil
import com.pushtorefresh.storio3.Optional
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.app.TeacherJournalApp
import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.ReportingPeriod
import ru.jaltatec.teacherjournal.core.database.entity.Subject
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.network.response.JournalMatrixResponse
import ru.jaltatec.teacherjournal.core.presenter.BasePresenter
import ru.jaltatec.teacherjournal.core.utils.DateFormat
import ru.jaltatec.teacherjournal.core.view.BaseItem
import ru.jaltatec.teacherjournal.core.view.BaseItemAdapter
import ru.jaltatec.teacherjournal.core.view.HeaderItem1
import ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.data.LessonPlanningLesson
import ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.repository.LessonPlanningLocalRepository
import ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.repository.LessonPlanningRemoteRepository
import ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.view.LessonPlanningItemClickListener
import ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.view.LessonPlanningView
import ru.jaltatec.teacherjournal.ui.journal.presenter.SelectPeriodListener
import ru.jaltatec.teacherjournal.ui.journal.view.diffUtil.BaseItemDiffCallback

class LessonPlanningPresenter constructor(
        var view: LessonPlanningView?, val remoteRepository: LessonPlanningRemoteRepository, val localRepository: LessonPlanningLocalRepository,
        val applicationContext: Context
) : BasePresenter(view), SelectPeriodListener, LessonPlanningItemClickListener {

    /**
     * Set only by handleIntent; reading it earlier, for example from openJournalDetails, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var group: Group
    lateinit var subject: Subject
    /**
     * Stays empty until the local query returns; handleIntent loads periods only while it is
     * empty, so a second intent does not reload them.
     */
    var reportingPeriods: List<ReportingPeriod> = ArrayList()

    /**
     * Replays the latest period to each new subscriber, so a rebuilt or retried stream starts
     * again at once for the current period.
     */
    private val reportingPeriodSubject = BehaviorSubject.create<ReportingPeriod>()
    /**
     * Kept so the running subscription can be disposed and removed from compositeDisposable before
     * a new one replaces it.
     */
    private var storedLessonsDisposable: Disposable? = null
    private var requestLessonsDisposable: Disposable? = null

    val adapter = BaseItemAdapter(ArrayList(), this)
    /**
     * Cleared after the first scroll to today's lesson, so later list updates keep the user's
     * scroll position.
     */
    private var scrollOnToday = true

    /**
     * Both streams are subscribed here but stay idle until a period is emitted, which happens only
     * after handleIntent or a user selection.
     */
    init {
        requestStoredLessons()
        requestLessons()
    }

    fun onViewAttached(view: LessonPlanningView?) {
        this.view = view
        onAttachView(view)
    }

    /**
     * Does nothing unless both the "Subject" and "group" extras are present; the keys differ in
     * case.
     */
    fun handleIntent(intent: Intent?) {
        if (intent != null) {
            if (intent.hasExtra("Subject") && intent.hasExtra("group")) {
                subject = intent.getSerializableExtra("Subject") as Subject
                group = intent.getSerializableExtra("group") as Group
                view?.showGroupAndSubject(group, subject)

                if (reportingPeriods.isEmpty()) {
                    requestGroupReportingPeriods(group)
                }
            }
        }
    }

    private fun requestGroupReportingPeriods(group: Group) {
        // A null periodGroupId throws before the query is subscribed, so showError does not
        // receive it; the result is handled on an io thread.
        compositeDisposable.add(localRepository.getReportingPeriods(group.periodGroupId!!).asRxSingle().subscribeOn(Schedulers.io())
                .subscribe({ handleGroupReportingPeriods(it) }, { view?.showError(it) }))
    }

    private fun handleGroupReportingPeriods(reportingPeriods: List<ReportingPeriod>) {
        this.reportingPeriods = reportingPeriods

        // Only the first period marked current is emitted; if none is marked, nothing loads until
        // the user picks a period.
        reportingPeriods.firstOrNull { it.isCurrent == true }?.let {
            reportingPeriodSubject.onNext(it)
        }
    }

    private fun requestStoredLessons() {
        // Falls back to 0 when no school is selected.
        val schoolId: Long = Storage.selectedSchool?.id ?: 0L

        val debounce = 500L
        storedLessonsDisposable?.dispose()

        storedLessonsDisposable?.let { compositeDisposable.remove(it) }
        // Per period, the period and progress are shown on the main thread and the lessons query
        // runs on io. The debounce passes on a list only after 500 ms without another one: lists
        // at 0 ms and 300 ms deliver just the 300 ms list, at 800 ms.
        storedLessonsDisposable = reportingPeriodSubject.toFlowable(BackpressureStrategy.MISSING).observeOn(AndroidSchedulers.mainThread())
                .doOnNext { view?.displayReportingPeriod(it) }
                .doOnNext { view?.displayProgress(true) }
                .observeOn(Schedulers.io())
                .flatMap { period -> localRepository.getLessons(schoolId, group.id, subject.id, period.id!!).asRxFlowable(BackpressureStrategy.LATEST) }
                .debounce(debounce, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { view?.displayProgress(false) }
                .doOnError { view?.displayProgress(false) }
                .subscribe({ lessons -> handleStoredLessons(lessons) }, { this.view?.showError(it) })

        // Registered so the presenter's composite disposal also ends this stream.
        compositeDisposable.add(storedLessonsDisposable!!)
    }

    /**
     * Uses the same dispose-and-replace pattern as requestStoredLessons, so repeated calls leave
     * one live request stream.
     */
    fun requestLessons() {
        requestLessonsDisposable?.apply {
            dispose()
            compositeDisposable.remove(requestLessonsDisposable!!)
        }
        // The token is read inside fromCallable on io for each period, and each response is paired
        // with its period so handleJournal stores it under the right period id.
        requestLessonsDisposable = reportingPeriodSubject.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap { period -> Observable.fromCallable { Pair(Storage.getAccessToken(), period) } }
                .flatMap { pair -> remoteRepository.loadJournal(pair.first, Storage.getUserId(), group.id, pair.second.id!!, subject.id).toObservable().map { response -> Pair(response, pair.second) } }
                .retryWhen { errors -> errors.flatMap { error -> retryManager.observeRetry(error).toObservable() } }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result -> handleJournal(result.first, result.second) }, { it.printStackTrace() })

        compositeDisposable.add(requestLessonsDisposable!!)
    }

    /**
     * A null period throws here; if storeMatrix returns null, nothing is subscribed and the list
     * is not refreshed.
     */
    private fun handleJournal(response: JournalMatrixResponse, period: ReportingPeriod?) {
        // The stored lessons are read again once stored: a stream whose first read ends after the store
        // misses its change (StorIO watches for changes only from then on), and the works would stay unshown.
        localRepository.storeMatrix(response, group.id, subject.id, period?.id!!)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ requestStoredLessons() }, { error -> error.printStackTrace() })?.let { compositeDisposable.add(it) }
    }

    /**
     * Feeds both streams: the stored lessons and the remote journal are loaded for the chosen
     * period.
     */
    override fun onPeriodSelected(reportingPeriod: ReportingPeriod, view: View) {
        reportingPeriodSubject.onNext(reportingPeriod)
    }

    private fun handleStoredLessons(storedLessons: List<Lesson>) {
        // Orders by date, then by number: two lessons on one date numbered 2 and 1 are listed 1,
        // 2.
        val storedLessons = storedLessons.sortedWith(compareBy({ it.date }, { it.number }))

        view?.displayNoData(storedLessons.isEmpty())

        // The header always comes first, so the adapter index of a lesson is its sorted position
        // plus one.
        val items: ArrayList<BaseItem> = arrayListOf<BaseItem>(HeaderItem1(applicationContext.getString(R.string.lesson_planning))).apply { addAll(storedLessons.map { LessonPlanningLesson(it) }) }
        // The diff is computed on io against the adapter items as they are at this moment, and the
        // result is applied on the main thread.
        compositeDisposable.add(Single.just(BaseItemDiffCallback(adapter.items, items))
                .map { DiffUtil.calculateDiff(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    updateAdapter(result, items)
                }, { e -> e.printStackTrace() }))
    }

    private fun updateAdapter(res: DiffUtil.DiffResult, lessons: ArrayList<BaseItem>) {
        // Items are replaced before dispatching, so the adapter already returns the new items when
        // the notifications arrive.
        adapter.items = lessons
        res.dispatchUpdatesTo(adapter)

        if (scrollOnToday) {
            // A null date is treated as 0, and only the first lesson dated today is chosen.
            val todaysLesson = adapter.items.filterIsInstance<LessonPlanningLesson>().firstOrNull { DateFormat.isToday(it.lesson.date ?: 0L) }

            todaysLesson?.let {
                val index = adapter.items.indexOf(it)
                view?.moveToItem(index)
                scrollOnToday = false
            }
        }
    }

    /**
     * Opens the journal details at the lesson's first work, or with no work if it has none; a
     * lesson without group or subject shows an error instead.
     */
    override fun noMarksClicked(lesson: Lesson, view: View) {
        val group = lesson.group
        val subject = lesson.subject
        val work = lesson.works?.firstOrNull()
        if (group != null && subject != null) {
            this.view?.openJournalDetails(group, subject, work)
        } else {
            this.view?.showError(Throwable("cant open"))
        }
    }

    override fun themeClicked(lesson: Lesson, view: View) {
        this.view?.manageTheme(lesson)
    }

    /**
     * Progress stays visible from subscription until the next-lesson lookup succeeds or fails.
     */
    override fun addHomeWorkClick(lesson: Lesson, view: View) {
        compositeDisposable.add(localRepository.getNextNonCancelledLesson(lesson).asRxSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { this.view?.displayProgress(true) }
                .doFinally { this.view?.displayProgress(false) }
                .subscribe({ addNextLessonHomework(it) }, { this.view?.showError(it) }))
    }

    private fun addNextLessonHomework(nextLesson: Optional<Lesson>) {
        val work = Work.emptyWork
        // Homework is added only in ReadWrite mode. Its work type comes from the selected school's
        // "Homework" type and is left null when that type is not found.
        when (TeacherJournalApp.instance.appMode) {
            TeacherJournalApp.AppMode.ReadWrite -> {
                val workType = Storage.selectedSchool?.getWorkTypeByType("Homework")

                work.workType = workType?.type
                work.workTypeId = workType?.id
                // attach the homework to the next lesson
                if (!nextLesson.isPresent) {
                    view?.showError(Throwable(applicationContext.getString(R.string.next_lesson_does_not_exists)))
                    return
                }
                work.setLessonAttributes(nextLesson.get())
                view?.addHomeWork(work)
            }
            else -> view?.showError(Throwable(applicationContext.getString(R.string.cant_add_work)))
        }
    }

    /**
     * Only Work items react to clicks; other items are ignored.
     */
    override fun baseItemClicked(baseItem: BaseItem?, view: View?, pos: Int?) {
        when (baseItem) {
            is Work -> this.view?.editWork(baseItem)
        }
    }

    fun changePeriod() {
        view?.showReportingPeriodSelector(reportingPeriods)
    }

    /**
     * Relies on handleIntent having set group and subject.
     */
    fun openJournalDetails() {
        view?.openJournalDetails(group, subject, null)
    }
}
