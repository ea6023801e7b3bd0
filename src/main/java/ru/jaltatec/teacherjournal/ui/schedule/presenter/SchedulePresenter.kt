/*
 * Runs the schedule screen for the selected school. It keeps a live indicator of lesson troubles,
 * built from two local queries, and shows the stored lessons of the selected day, with empty
 * windows filling the gaps between lesson numbers. On each week change it asks the server for that
 * week and writes the answer into the local store, so the local lesson and trouble queries then
 * push fresh data back to the screen. All subscriptions are held in compositeDisposable and keep
 * running while no view is attached, so every result reaches the screen through view?. The weekly
 * calendar drives the flow: onWeekChanged first reloads the day and then fetches the week.
 */
package ru.jaltatec.teacherjournal.ui.schedule.presenter

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.util.Calendar.DATE
import java.util.Calendar.DAY_OF_WEEK
import java.util.Calendar.MONDAY
import java.util.Calendar.SUNDAY
import java.util.Calendar.getInstance
import java.util.concurrent.TimeUnit

import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.app.clearTime
import ru.jaltatec.teacherjournal.core.app.timeInSec
import ru.jaltatec.teacherjournal.core.app.toSec
import ru.jaltatec.teacherjournal.core.database.customObjects.LessonWindow
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.LessonTrouble
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.network.models.School
import ru.jaltatec.teacherjournal.core.network.response.ScheduleResponse
import ru.jaltatec.teacherjournal.core.presenter.BasePresenter
import ru.jaltatec.teacherjournal.core.utils.Log
import ru.jaltatec.teacherjournal.core.view.BaseItem
import ru.jaltatec.teacherjournal.ui.important.data.IndicatorItem
import ru.jaltatec.teacherjournal.ui.journal.view.JournalDetailsActivity
import ru.jaltatec.teacherjournal.ui.lesson.view.AddLessonWorkActivity
import ru.jaltatec.teacherjournal.ui.schedule.repository.LocalScheduleRepository
import ru.jaltatec.teacherjournal.ui.schedule.repository.RemoteScheduleRepository
import ru.jaltatec.teacherjournal.ui.schedule.view.ScheduleView
import ru.jaltatec.teacherjournal.ui.schedule.view.adapter.ScheduleAdapter
import ru.jaltatec.teacherjournal.ui.schedule.view.adapter.ScheduleClickListener
import ru.jaltatec.teacherjournal.ui.schedule.view.adapter.ScheduleDiffCallback
import ru.symetro.weeklyview.WeeklyView

class SchedulePresenter(
        view: ScheduleView?, private val localRepository: LocalScheduleRepository,
        private val remoteRepository: RemoteScheduleRepository
) : BasePresenter(view), WeeklyView.OnDateChangeListener, ScheduleClickListener {

    /**
     * Replaced on each attach and set to null on detach, so callbacks must not assume a screen
     * exists.
     */
    var view: ScheduleView? = view
    /**
     * The previous subscription is kept so that a new request can cancel it and only one stream
     * feeds the screen.
     */
    private var requestStoredLessonTroublesDisposable: Disposable? = null
    private var storedLessonsDisposable: Disposable? = null
    /**
     * Last trouble result, cached so that a view attached later can show it at once without
     * waiting for the queries.
     */
    private var indicatorItem: IndicatorItem? = null
    /**
     * Selected day in milliseconds, starting at now. onViewAttached restores it and reloadSchedule
     * rebuilds its week from it.
     */
    private var currentMillis = System.currentTimeMillis()
    /**
     * Its items are replaced only by handleStoredLessons, and spanSizeLookUp reads their view
     * types.
     */
    val adapter = ScheduleAdapter(mutableListOf(), this)

    /**
     * The indicator stream starts at construction, before any view is attached. Its result is
     * cached in indicatorItem until a view arrives.
     */
    init {
        requestStoredLessonTroubles()
    }

    fun onViewAttached(view: ScheduleView, isFirstStart: Boolean) {
        this.view = view
        retryManager.setContext(view.context)
        view.setCurrentDate(currentMillis, isFirstStart)
        indicatorItem?.let { view.displayTroubleIndicators(it) }
    }

    private fun requestStoredLessonTroubles() {
        val schoolId = Storage.selectedSchool?.id ?: 0L
        if (requestStoredLessonTroublesDisposable?.isDisposed == false) {
            requestStoredLessonTroublesDisposable?.dispose()
        }

        // combineLatest emits each time either query changes, so a burst of writes within 300 ms
        // reaches the screen only as its last value.
        requestStoredLessonTroublesDisposable = getLessonsTroubleIndicator(schoolId)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { handleStoredLessonTroubles(it) },
                        { view?.showError(it) }
                )
        compositeDisposable.add(requestStoredLessonTroublesDisposable!!)
    }

    private fun handleStoredLessonTroubles(indicatorItem: IndicatorItem) {
        this.indicatorItem = indicatorItem
        view?.displayTroubleIndicators(indicatorItem)
    }

    /**
     * Builds a half-open day range in seconds, from midnight to the next midnight. For example,
     * any time on the 5th gives [5th 00:00, 6th 00:00). Calendar.add handles month ends.
     */
    override fun onDateChanged(millis: Long) {
        currentMillis = millis
        val calendar = getInstance()
        calendar.timeInMillis = millis
        calendar.clearTime()
        val startTimeStamp = calendar.timeInSec()
        calendar.add(DATE, 1)
        val endTimeStamp = calendar.timeInSec()
        requestStoredLessons(startTimeStamp, endTimeStamp)
    }

    /**
     * The stored lessons of the current day are requested first. Then both week bounds are cut to
     * midnight and sent to the server in seconds, so the end bound is the start of the last day.
     */
    override fun onWeekChanged(start: Long, end: Long, current: Long) {
        onDateChanged(current)
        val startCalendar = getInstance()
        startCalendar.timeInMillis = start
        startCalendar.clearTime()
        val startTime = startCalendar.timeInMillis
        startCalendar.timeInMillis = end
        startCalendar.clearTime()
        val endTime = startCalendar.timeInMillis
        loadSchedule(startTime.toSec(), endTime.toSec())
    }

    private fun getLessonsTroubleIndicator(schoolId: Long): Flowable<IndicatorItem> {
        // combineLatest stays silent until both queries have emitted once. Type erasure makes
        // filterIsInstance match any List, so index 0 and index 1 follow the order of listOf:
        // homework troubles first, then mark troubles.
        return Flowable.combineLatest(
                listOf(
                        localRepository
                                .getLessonTroublesWithoutHomeworks(schoolId)
                                .asRxFlowable(BackpressureStrategy.LATEST),
                        localRepository
                                .getLessonTroublesWithoutMarks(schoolId)
                                .asRxFlowable(BackpressureStrategy.LATEST)
                ),
                Function<Array<Any>, IndicatorItem> {
                    IndicatorItem(
                            lessonWorksTroubles = it.filterIsInstance<List<LessonTrouble>>()[0],
                            lessonMarksTroubles = it.filterIsInstance<List<LessonTrouble>>()[1]
                    )
                }
        ).subscribeOn(Schedulers.io())
    }

    private fun requestStoredLessons(startTimeStamp: Long, endTimeStamp: Long) {
        val schoolId = Storage.selectedSchool?.id ?: 0L
        val userId = Storage.getUserContext().info?.personId ?: 0L
        // The old subscription is disposed and also removed from the composite, so switching days
        // does not pile up dead disposables.
        storedLessonsDisposable?.dispose()
        storedLessonsDisposable?.let { compositeDisposable.remove(it) }
        // This query re-emits whenever the local lesson rows change, so the server data stored by
        // handleScheduleResponse shows up here without another call.
        storedLessonsDisposable = localRepository
                .getLessons(schoolId, userId, startTimeStamp, endTimeStamp)
                .asRxFlowable(BackpressureStrategy.LATEST)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { handleStoredLessons(it) },
                        { view?.showError(it) }
                )
        compositeDisposable.add(storedLessonsDisposable!!)
    }

    /**
     * A null list keeps the current items and shows the no-data state. An empty list clears the
     * adapter and also shows no-data.
     */
    private fun handleStoredLessons(lessons: List<Lesson>?) {
        lessons?.let {
            val newList = insertEmptyLessons(it)
            val diffResult = DiffUtil.calculateDiff(
                    ScheduleDiffCallback(adapter.items, newList))
            adapter.items = newList
            diffResult.dispatchUpdatesTo(adapter)
            view?.displayNoData(false)
        }

        view?.displayNoData(lessons?.isEmpty() ?: true)
    }

    // Fills gaps between consecutive lesson numbers with empty lesson windows
    private fun insertEmptyLessons(lessons: List<Lesson>): ArrayList<BaseItem> {
        // Only a step greater than 1 between neighbours adds windows, and a null number counts as
        // 0. A falling or equal step, or a gap before the first lesson, adds nothing.
        val items = arrayListOf<BaseItem>()
        items.addAll(lessons)
        var increment = 0
        lessons.forEachIndexed { index, lesson ->
            if (index + 1 < lessons.size) {
                val diff = (lessons[index + 1].number ?: 0) - (lesson.number ?: 0)
                if (diff > 1) {
                    val emptyLessons = generateEmptyLessons((lesson.number ?: 0), diff - 1)
                    // increment shifts the insert point by the windows already added. For example,
                    // lessons 1, 3, 6 insert window 2 at position 1 (increment becomes 1), then
                    // windows 4 and 5 at 1+1+1=3, giving 1, 2, 3, 4, 5, 6.
                    items.addAll(index + 1 + increment, emptyLessons)
                    increment += emptyLessons.size
                }
            }
        }
        return items
    }

    /**
     * Numbers run from start+1 to start+count. For example, start 3 and count 2 give windows 4 and
     * 5, and a count below 1 gives an empty list.
     */
    private fun generateEmptyLessons(start: Int, count: Int): ArrayList<BaseItem> {
        val items = arrayListOf<BaseItem>()
        for (number in 1..count) {
            items.add(LessonWindow(start + number))
        }
        return items
    }

    /**
     * Returns without showing progress when the user or the school is missing. This user id comes
     * from userId, while the local lesson query uses personId.
     */
    private fun loadSchedule(startDte: Long, endDate: Long) {
        val userId = Storage.getUserContext().info?.userId ?: 0L
        val schoolId = Storage.selectedSchool?.id ?: 0L
        if (userId == 0L || schoolId == 0L) {
            return
        }
        view?.displayProgress(true)

        // The token is read inside the chain, so each resubscription from retryWhen reads it
        // again. retryManager decides for each error whether to repeat the whole request.
        // doFinally hides progress on success, on error and on dispose.
        val subscription = Single.fromCallable {
            Storage.getAccessToken()
        }
                .flatMap { accessToken ->
                    remoteRepository.getSchedule(accessToken, userId, schoolId, startDte, endDate)
                }
                .retryWhen { it.flatMap { throwable -> retryManager.observeRetry(throwable) } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { view?.displayProgress(false) }
                .subscribe(
                        { handleScheduleResponse(it, startDte, endDate, schoolId) },
                        { view?.showError(it) }
                )
        compositeDisposable.add(subscription)
    }

    /**
     * Each section that is present is stored by its own subscription. There is no ordering between
     * groups, lessons and works, subjects and periods, and each failure is reported separately.
     */
    private fun handleScheduleResponse(
            response: ScheduleResponse,
            startDte: Long,
            endDate: Long,
            schoolId: Long
    ) {
        response.groups?.let {
            val subscriptionGroups = localRepository
                    .storeGroups(it)
                    .asRxSingle()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                            },
                            { view?.showError(it) }
                    )
            compositeDisposable.add(subscriptionGroups)
        }

        // Server lessons and works are marked synchronized and stamped before storing. A section
        // missing from the response leaves its local rows untouched.
        val lessons = response.lessons
        val works = response.works
        lessons?.forEach {
            it.isSynchronized = true
            it.updatedAt = System.currentTimeMillis()
        }
        works?.forEach {
            it.isSynchronized = true
            it.updatedAt = System.currentTimeMillis()
        }
        // One chain, step after step: the period's works are matched through its lesson rows, so
        // they are deleted before the lessons, and the new rows are stored only after the deletes.
        if (lessons != null || works != null) {
            // All writes block on the io thread inside one callable. An exception at any step
            // skips the steps after it and reaches showError.
            val subscriptionLessonsAndWorks = Single.fromCallable {
                if (works != null) localRepository.deleteWorksByPeriod(startDte, endDate, schoolId).executeAsBlocking()
                if (lessons != null) {
                    localRepository.deleteLessonsByPeriod(startDte, endDate, schoolId).executeAsBlocking()
                    localRepository.storeLessons(lessons).executeAsBlocking()
                }
                if (works != null) localRepository.storeWorks(works).executeAsBlocking()
            }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                            },
                            { view?.showError(it) }
                    )
            compositeDisposable.add(subscriptionLessonsAndWorks)
        }
        // Subjects are written only when the response has that section; otherwise the stored ones
        // stay.
        response.subjects?.let {
            val subscriptionSubjects = localRepository
                    .storeSubjects(it)
                    .asRxSingle()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                            },
                            { view?.showError(it) }
                    )
            compositeDisposable.add(subscriptionSubjects)
        }

        // Reporting periods follow the same rule: they are written only when the response contains
        // them.
        response.reportingPeriods?.let {
            val subscriptionPeriod = localRepository
                    .storeReportingPeriods(it)
                    .asRxSingle()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                            },
                            { view?.showError(it) }
                    )
            compositeDisposable.add(subscriptionPeriod)
        }

        // Stored trouble rows are replaced only when the response carries indicators; otherwise
        // they are left as they are.
        if (response.indicators != null) {
            replaceIndicators(schoolId, response)
        }
    }

    /**
     * The new trouble rows are stored in doOnSuccess, still on the io thread, so they are written
     * only after the delete succeeded. The indicator queries then re-emit. The result is
     * CompositeDisposable.add, which returns false and disposes the subscription if the composite
     * is already disposed.
     */
    private fun replaceIndicators(schoolId: Long, response: ScheduleResponse): Boolean {
        val subscription = localRepository
                .deleteTroubleLessons(schoolId)
                .asRxSingle()
                .subscribeOn(Schedulers.io())
                .doOnSuccess { localRepository.storeTroubleLessons(response.getLessonsTroubles(schoolId)).executeAsBlocking() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                        },
                        { view?.showError(it) }
                )
        return compositeDisposable.add(subscription)
    }

    /**
     * Only Lesson items react, so clicks on empty windows are ignored. The parameter view is the
     * clicked widget, while this.view is the screen.
     */
    override fun baseItemClicked(baseItem: BaseItem?, view: View?, pos: Int?) {
        if (baseItem is Lesson) {
            this.view?.showLessonDetails(baseItem)
            view?.let {
                val screenName = this.view?.humanScreenName ?: ""
                Log.logViewAction(screenName, it)
            }
        }
    }

    /**
     * The new homework takes its lesson attributes from the clicked lesson. Its type is then
     * matched against the selected school. With no school or no match, both workType and
     * workTypeId become null.
     */
    override fun addHomeworkClick(context: Context, data: Lesson, view: View) {
        val screenName = this.view?.humanScreenName ?: ""
        Log.logViewAction(screenName, view)
        if (context != null) {
            val work = Work.getEmptyHomeWork()
            work.setLessonAttributes(data)
            val workType = Storage.selectedSchool?.getWorkTypeByType(work.workType ?: "")
            work.workType = workType?.type
            work.workTypeId = workType?.id
            AddLessonWorkActivity.open(context, work)
        }
    }

    /**
     * Nothing opens when the lesson has no subject.
     */
    override fun openJournalClick(context: Context, lesson: Lesson, view: View) {
        val screenName = this.view?.humanScreenName ?: ""
        Log.logViewAction(screenName, view)
        lesson.subject?.let {
            JournalDetailsActivity.open(context, lesson.group, it)
        }
    }

    /**
     * Both calls read the school id from Storage, so they act on whatever school Storage holds
     * when they run.
     */
    fun onSchoolChanged(school: School) {
        reloadSchedule()
        requestStoredLessonTroubles()
    }

    /**
     * Setting firstDayOfWeek to MONDAY first makes SUNDAY resolve to the end of the same week. For
     * example, a Wednesday gives Monday 00:00 to the following Sunday 00:00.
     */
    fun reloadSchedule() {
        val calendar = getInstance()
        calendar.timeInMillis = currentMillis
        calendar.clearTime()
        calendar.firstDayOfWeek = MONDAY
        calendar.set(DAY_OF_WEEK, MONDAY)
        val start = calendar.timeInMillis
        calendar.set(DAY_OF_WEEK, SUNDAY)

        val end = calendar.timeInMillis
        onWeekChanged(start, end, currentMillis)
    }

    /**
     * Only the view reference is dropped. Subscriptions go on filling the adapter and
     * indicatorItem for the next attach.
     */
    fun onViewDetached() {
        view = null
    }

    /**
     * Lessons and windows take one span each, and any other item type fills the whole row. For
     * example, with a maximum span of 2, lessons sit two to a row.
     */
    fun spanSizeLookUp(layoutManagerMaxSpan: Int) = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            val type = adapter.getItemViewType(position)
            if (type == BaseItem.ViewType.LESSON.ordinal ||
                    type == BaseItem.ViewType.LESSON_WINDOW.ordinal) {
                return 1
            }
            return layoutManagerMaxSpan
        }
    }
}
