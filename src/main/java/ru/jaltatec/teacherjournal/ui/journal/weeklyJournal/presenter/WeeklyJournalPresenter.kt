/*
 * Presents one group's weekly journal: it turns the selected group and week into a request, shows
 * stored lessons and marks for that week, and loads each reporting period that overlaps the week
 * from the server into local storage. Three BehaviorSubjects (group, week range, reporting
 * periods) plus a reload trigger are combined by two chains started in init. Changes to local
 * storage then reach the screen through the stored-journal stream. Mark edits go to the local
 * repository first, and each one enqueues a WorkManager sync job afterwards. The view is nullable
 * and can be swapped by onViewAttached, so every view call is null-safe and the current state is
 * kept in the subjects rather than in the view.
 */
package ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.presenter

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.util.Range

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.google.android.material.datepicker.CalendarConstraints
import com.pushtorefresh.storio3.sqlite.operations.delete.DeleteResults

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import ru.jaltatec.teacherjournal.core.setBeginDayTime
import ru.jaltatec.teacherjournal.core.setEndDayTime
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.app.TeacherJournalApp
import ru.jaltatec.teacherjournal.core.database.customObjects.LessonSubjectWorks
import ru.jaltatec.teacherjournal.core.database.customObjects.StudentCells
import ru.jaltatec.teacherjournal.core.database.entity.Cell
import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.database.entity.Mark
import ru.jaltatec.teacherjournal.core.database.entity.ReportingPeriod
import ru.jaltatec.teacherjournal.core.database.entity.UserEntryPoint
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.database.resolvers.mark.MarkDeleteResolver
import ru.jaltatec.teacherjournal.core.database.resolvers.mark.MarkPutResolver
import ru.jaltatec.teacherjournal.core.database.resolvers.mark.MarkValuesDeleteResolver
import ru.jaltatec.teacherjournal.core.network.models.School
import ru.jaltatec.teacherjournal.core.network.response.JournalMatrixResponse
import ru.jaltatec.teacherjournal.core.network.response.UserContextResponse
import ru.jaltatec.teacherjournal.core.presenter.BasePresenter
import ru.jaltatec.teacherjournal.core.workManager.SyncWeeklyMarksWorker
import ru.jaltatec.teacherjournal.databinding.ItemMarkBinding
import ru.jaltatec.teacherjournal.ui.communicatioin.sferum.SferumSelectedChatProvider
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.StudentCellsViewHolder
import ru.jaltatec.teacherjournal.ui.journal.view.dialog.MarkDialogCallback
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.data.GroupReportingPeriods
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.data.LocalWeeklyJournalRequestData
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.data.WeeklyJournalMainItem
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.data.WeeklyJournalRequest
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.repository.WeeklyJournalLocalRepository
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.repository.WeeklyJournalRemoteRepository
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.view.WeeklyJournalView
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.view.adapter.WeeklyJournalNoDataItem

/**
 * The view passed here goes to BasePresenter, and the same instance is kept in the mutable view
 * property; onViewAttached replaces only that property.
 */
class WeeklyJournalPresenter(
        var view: WeeklyJournalView? = null,
        val localRepository: WeeklyJournalLocalRepository,
        val remoteRepository: WeeklyJournalRemoteRepository,
        val applicationContext: Context,
        private val sferumSelectedChatProvider: SferumSelectedChatProvider
) : BasePresenter(view) {

    /**
     * Holds the latest group and replays it on subscribe; it stays empty until handleIntent
     * supplies one, so no journal request is built before then.
     */
    private var groupSubject: BehaviorSubject<Group> = BehaviorSubject.create()

    /**
     * Latest selected week as a Monday-start to Sunday-end millisecond range, as built by
     * getWeekRangeByDate.
     */
    private var dateRangeSubject = BehaviorSubject.create<Range<Long>>()

    /**
     * Periods of the current group's period group that overlap the selected week; filled only from
     * getContainingGroupPeriods.
     */
    private var reportingPeriodsSubject = BehaviorSubject.create<List<ReportingPeriod>>()

    //Reload reportingPeriods or marks
    private var reloadSubject = BehaviorSubject.create<Any>()

    /**
     * The one active stored-journal stream; it is replaced whenever the request changes or a
     * matrix finishes storing.
     */
    private var storedMarkDisposable: Disposable? = null

    /**
     * The one active log-entry replacement chain; a new replaceLogEntryMark call disposes the
     * previous chain before starting its own.
     */
    private var logEntryDisposable: Disposable? = null

    /**
     * Period group id whose periods were last pushed into reportingPeriodsSubject; the filter in
     * observeDateRangeContainingPeriodChanges compares against it.
     */
    private var periodsPeriodGroupId: Long? = null

    /**
     * Read from Storage on first access, which happens in loadJournals on an io thread, and cached
     * for the presenter's lifetime.
     */
    private val userContext: UserContextResponse by lazy { Storage.getUserContext() }

    /**
     * Cached on first access, so onCellClick keeps using the school read then, whereas
     * addLessonWork reads Storage.selectedSchool afresh each time.
     */
    val selectedSchool: School? by lazy { Storage.selectedSchool }

    /**
     * Handler() without arguments binds to the Looper of the creating thread, so the presenter
     * must be built on a thread that has one, normally the main thread.
     */
    private val progressDismissHandler = Handler()
    /**
     * Replaced in showData according to whether the data was empty; destroy removes whichever
     * instance is current.
     */
    private var dismissProgressRunnable: Runnable = Runnable { this.view?.displayProgress(false) }

    /**
     * The subjects replay their latest values, so seeding them before the chains subscribe still
     * lets combineLatest see the values.
     */
    init {
        // combineLatest emits only once every source has a value, so this seed lets period loading
        // start without an explicit refresh.
        reloadSubject.onNext(1)
        onWeekChanged(Date().time)
        // Only the week is known at this point; the request chain waits for handleIntent to push a
        // group.
        observeRequestDataChanges()
        observeDateRangeContainingPeriodChanges()
    }

    /**
     * Restores a newly attached view from the replayed group, the week and the repository's last
     * response, without starting any new loads.
     */
    fun onViewAttached(view: WeeklyJournalView?) {
        this.view = view
        retryManager.setContext(view?.context)

        //Show current group and week if they exist
        groupSubject.value?.let {
            view?.showGroup(it)
        }

        dateRangeSubject.value?.let {
            view?.showWeekRange(it)
        }

        // Shows the cached response at once, which matters when the view is recreated while the
        // stored stream emits nothing new.
        localRepository.lastJournalResponse?.let { showData(it) }
    }

    /**
     * Only the "group" extra is read; an intent without it leaves the current group unchanged.
     */
    fun handleIntent(intent: Intent) {
        if (intent.hasExtra("group")) {
            val group = intent.getSerializableExtra("group") as Group
            // Re-pushing an equal group would re-run both combineLatest chains, reloading periods
            // and restarting the stored stream for no change.
            if (groupSubject.value != group) {
                groupSubject.onNext(group)
            }
        }
    }

    /**
     * Each new group or week pair becomes a WeeklyJournalRequest, refreshes the overlapping
     * periods and re-opens the stored-journal stream for that week.
     */
    private fun observeRequestDataChanges() {
        compositeDisposable.add(
                Observable.combineLatest(groupSubject, dateRangeSubject, BiFunction<Group, Range<Long>, WeeklyJournalRequest> { group, range ->
                    WeeklyJournalRequest(group, range)
                })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext {
                            view?.showGroup(it.group)
                        }
                        .doOnNext {
                            // Groups without a periodGroupId never look up periods, so no server
                            // load starts for them; only stored data is shown.
                            it.group.periodGroupId?.let {periodGroupId ->
                                getContainingGroupPeriods(periodGroupId, it.dateRange)
                            }
                        }
                        .subscribe({ receivedRequest ->
                            val requestData = LocalWeeklyJournalRequestData(
                                    receivedRequest.group.id,
                                    receivedRequest.dateRange.lower,
                                    receivedRequest.dateRange.upper
                            )
                            // Clears the screen when the week or group differs from the last one
                            // requested, so old marks are not shown under the new heading while
                            // the new data is being read.
                            if (localRepository.lastJournalRequestData != requestData)
                                view?.showJournal(Pair(emptyList(), emptyList()))

                            requestStoredJournal(requestData)
                        }, {
                            view?.showError(it)
                        })
        )
    }

    //Observes reportingPeriods that contains current group and selected date range.
    //If selected date range contains few periods - loads and stores JournalMatrix for all
    //appropriate periods.
    private fun observeDateRangeContainingPeriodChanges() {
        // The filter drops pairs where the periods belong to a previously selected group: after a
        // group switch, the old periods and the new group combine until the new lookup finishes
        // and updates periodsPeriodGroupId. Each reload emission or new periods list reloads every
        // listed period.
        compositeDisposable.add(Observable.combineLatest(reportingPeriodsSubject, groupSubject, reloadSubject, { periods, group, _ ->
            GroupReportingPeriods(group, periods)
        })
                .filter { it.group.periodGroupId == periodsPeriodGroupId }
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // Runs on an io thread because of subscribeOn, so loadJournals and the lazy
                    // userContext read happen off the main thread.
                    loadJournals(it)
                }, {
                    it.printStackTrace()
                }))
    }

    /**
     * The defaults of 0 are what the edit paths send; the worker receives them as given. Each call
     * enqueues a separate request under the same tag.
     */
    fun syncMarks(groupId: Long = 0, periodId: Long = 0, reload: Boolean = false) {
        // The job waits until a network connection is available instead of failing while offline.
        val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        val data = Data.Builder()
                .putLong("groupId", groupId)
                .putLong("periodId", periodId)
                .putBoolean("reload", reload)
                .build()
        // Keys "groupId", "periodId" and "reload" are the input names the worker reads.
        val syncWorkRequest = OneTimeWorkRequest.Builder(SyncWeeklyMarksWorker::class.java)
                .setConstraints(constraints)
                .setInputData(data)
                .addTag("SyncWeeklyMarksWorker")
                .build()

        val workManager = WorkManager.getInstance(applicationContext)
        workManager.enqueue(syncWorkRequest)
    }

    /**
     * Periods with a null id are skipped. A missing user id becomes 0 rather than stopping the
     * load.
     */
    private fun loadJournals(groupReportingPeriods: GroupReportingPeriods) {
        val userId = userContext.info?.userId ?: 0
        groupReportingPeriods.periods.map { it.id }.filterNotNull().forEach { periodId ->
            loadJournal(
                    userId = userId,
                    groupId = groupReportingPeriods.group.id,
                    periodId = periodId
            )
        }
    }

    /**
     * Fetches one period's matrix, stores it locally and then re-reads the current week; the
     * screen itself is updated through the stored-journal stream, not from this response.
     */
    private fun loadJournal(userId: Long, groupId: Long, periodId: Long) {
        // fromCallable reads the token at subscription time, so each retry from retryWhen reads it
        // again.
        compositeDisposable.add(Single.fromCallable {
            Storage.getAccessToken()
        }
                .flatMap {
                    remoteRepository.loadJournal(
                            token = it,
                            userId = userId,
                            groupId = groupId,
                            periodId = periodId
                    )
                }
                .retryWhen { errors ->
                    errors.flatMap { retryManager.observeRetry(it) }
                }
                .flatMap {
                    // Enqueues a sync with reload set for this group and period before the matrix
                    // is stored; the worker runs independently of this chain.
                    syncMarks(groupId, periodId, true)

                    logMessengerEntryPoint(it)

                    // Storing runs inside the chain, so the success callback below fires only
                    // after the matrix is written.
                    return@flatMap Single.fromCallable { localRepository.storeMatrix(it, groupId, periodId) }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    view?.displayProgress(true)
                }
                .subscribe({
                    // The stored week is read again: a stream started while this matrix was being stored
                    // misses its change when its first read ends after the store (StorIO watches for
                    // changes only from then on), and the week would stay empty.
                    localRepository.lastJournalRequestData?.let(::requestStoredJournal)
                }, {
                    it.printStackTrace()
                })
        )
    }

    /**
     * Exactly one stored-journal subscription is kept: the previous one is removed from the
     * composite and disposed before the new one is added.
     */
    private fun requestStoredJournal(requestData: LocalWeeklyJournalRequestData) {
        storedMarkDisposable?.let {
            compositeDisposable.remove(it)
            if (!it.isDisposed)
                it.dispose()
        }

        // debounce keeps only the last emission of any burst that arrives less than 500 ms apart,
        // so many row writes during a store produce one redraw.
        storedMarkDisposable = localRepository.getJournalData(requestData)
                .subscribeOn(Schedulers.io())
                .debounce(500L, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    showData(it)
                }
                .doOnNext {
                    // The header is set from the request, not from the data, so it matches the
                    // week that was actually queried.
                    view?.showWeekRange(range = Range(requestData.periodStart, requestData.periodEnd))
                }
                .subscribe({

                }, {
                    view?.showError(it)
                })

        compositeDisposable.add(storedMarkDisposable!!)
    }

    /**
     * The pair holds lessons with their works first and students with their cells second. The
     * journal is shown only when the first student's cell count equals the total number of works;
     * otherwise the progress stays until a later emission matches or the 20 s runnable hides it.
     */
    private fun showData(data: Pair<List<LessonSubjectWorks>, List<StudentCells>>) {
        val emptyWorks = data.first.isEmpty()
        val emptyMarks = data.second.isEmpty()

        // null means both lists have data; the empty-state item is then not used.
        val viewType = when {
            emptyWorks && emptyMarks -> WeeklyJournalMainItem.ViewType.NoData
            emptyWorks -> WeeklyJournalMainItem.ViewType.NoLessons
            emptyMarks -> WeeklyJournalMainItem.ViewType.NoStudents
            else -> null
        }

        //Dismiss progress when all marks is displayed or 20s timeout
        //or when there is no data or no lessons
        progressDismissHandler.removeCallbacks(dismissProgressRunnable)
        // With either list empty, the empty state is shown only after 20 s, giving a load in
        // progress time to fill the data before the placeholder appears.
        if (emptyWorks || emptyMarks) {
            dismissProgressRunnable = Runnable {
                view?.displayProgress(false)
                // viewType cannot be null here because this branch runs only when at least one
                // list is empty.
                view?.showJournal(Pair(emptyList(),
                        listOf(WeeklyJournalNoDataItem(viewType!!))))
            }
            progressDismissHandler.postDelayed(dismissProgressRunnable, 20_000)
        } else {
            dismissProgressRunnable = Runnable { view?.displayProgress(false) }
            progressDismissHandler.postDelayed(dismissProgressRunnable, 20_000)
            // Example: lessons with 2, 1 and 0 works give 3 works; a first student with 3 cells
            // shows the table, while 2 cells means the data is still incomplete and nothing is
            // shown.
            data.second
                    .firstOrNull()
                    ?.cells
                    ?.let { cells ->
                        val dataWorks: List<Work> = data
                                .first
                                .flatMap {
                                    it.works ?: emptyList()
                                }
                        if (dataWorks.size == cells.size) {
                            view?.displayProgress(false)
                            progressDismissHandler.removeCallbacks(dismissProgressRunnable)
                            view?.showJournal(data)
                        }
            }
        }
    }

    /**
     * Each call adds a new subscription to the composite; earlier lookups are not cancelled, so
     * their results can still arrive.
     */
    private fun getContainingGroupPeriods(periodGroupId: Long, dateRange: Range<Long>) {
        compositeDisposable.add(localRepository
                .getContainingGroupPeriods(periodGroupId, dateRange)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Set before emitting so the filter in observeDateRangeContainingPeriodChanges
                    // passes the periods for this group.
                    periodsPeriodGroupId = periodGroupId
                    handleContainingGroupPeriods(it)
                }, {
                    view?.showError(it)
                }))
    }

    private fun handleContainingGroupPeriods(periods: List<ReportingPeriod>) {
        reportingPeriodsSubject.onNext(periods)
    }

    /**
     * An equal range is not re-emitted, so picking another day in the same week causes no reload.
     */
    fun onWeekChanged(date: Long) {
        val newRange = getWeekRangeByDate(date)
        if (dateRangeSubject.value != newRange) {
            dateRangeSubject.onNext(newRange)
        }
    }

    /**
     * Opens the picker on the selected week's Monday, or now when no week is set, limited to the
     * current study year.
     */
    fun onCalendarClicked() {
        val selectedTimeInMills = dateRangeSubject.value?.lower ?: Date().time
        view?.openCalendar(selectedTimeInMills, studyYear = getConstraintsOfStudyYear())
    }

    /***
     * Returns range with start time of the first day of week and end time of the last day of week
     */
    private fun getWeekRangeByDate(date: Long): Range<Long> {
        // Which Monday is chosen follows the Calendar's first day of the week; with a Monday
        // start, a Wednesday maps to the Monday two days earlier.
        val calendar = Calendar.getInstance().apply {
            timeInMillis = date
            set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
            setBeginDayTime()
        }
        val startTime = calendar.timeInMillis
        // Six days after Monday is Sunday, and its end-of-day time closes the range.
        calendar.add(Calendar.DATE, 6)
        calendar.setEndDayTime()
        val endTime = calendar.timeInMillis
        return Range.create(startTime, endTime)
    }

    /**
     * Builds picker bounds from August of the study year's first year to July of the next, in UTC.
     */
    private fun getConstraintsOfStudyYear(): CalendarConstraints {
        // These are zero-based Calendar.MONTH values, 7 through 11 being August to December.
        val currentMonth = listOf(7, 8, 9, 10, 11)

        return with(Calendar.getInstance(TimeZone.getTimeZone("UTC"))) {
            timeInMillis = Date().time
            val month = get(Calendar.MONTH)

            // Example: in March (index 2) the study year began the previous August, so the year is
            // stepped back; in October (index 9) it is kept.
            if (!currentMonth.contains(month)) {
                set(Calendar.YEAR, get(Calendar.YEAR) - 1)
            }
            set(Calendar.MONTH, Calendar.AUGUST)

            // Start is taken in August; end is the same calendar moment moved one year later and
            // into July.
            val start = timeInMillis

            set(Calendar.YEAR, get(Calendar.YEAR) + 1)
            set(Calendar.MONTH, Calendar.JULY)
            val end = timeInMillis

            CalendarConstraints.Builder().setStart(start).setEnd(end).build()
        }
    }

    /**
     * Copies newMark onto every work the repository returns for this work and person. A null id
     * makes each copy a new row, and workId and lessonId come from the target work.
     */
    fun addLogEntryMark(workId: Long, personId: Long, newMark: Mark) {
        compositeDisposable.add(
                localRepository
                        .getLessonWorks(workId = workId, personId = personId)
                        .map {
                            // values is assigned explicitly so that each copy holds the same
                            // values as newMark.
                            it.get().works?.map { work ->
                                newMark
                                        .copy(id = null, workId = work.id, lessonId = work.lessonId)
                                        .apply {
                                            values = newMark.values
                                        }
                            }
                        }
                        .flatMap {
                            // All copies are written in one put; syncMarks is enqueued only after
                            // the write succeeds.
                            localRepository.storeMarks(it, MarkPutResolver()).asRxSingle()
                        }
                        .subscribe({
                            syncMarks()
                        }, {
                            view?.showError(it)
                        }))
    }

    /**
     * The add runs only after the delete succeeds, so a failed delete leaves the old mark and adds
     * nothing.
     */
    fun replaceMark(oldMark: Mark, newMark: Mark) {
        compositeDisposable.add(
                localRepository
                        .deleteMark(oldMark, MarkDeleteResolver())
                        .subscribe({
                            addMark(newMark)
                        }, {
                            view?.showError(it)
                        }))
    }

    /**
     * Clears the values of every log-entry mark for the old mark's lesson and person, then writes
     * newMark onto each work tied to newMark's work and person.
     */
    fun replaceLogEntryMark(oldMark: Mark, newMark: Mark) {
        logEntryDisposable?.let {
            compositeDisposable.remove(it)
            if (!it.isDisposed) {
                it.dispose()
            }
        }

        // A null lessonId or personId is queried as 0.
        logEntryDisposable = localRepository.getLessonLogEntryMarks(
                lessonId = oldMark.lessonId ?: 0,
                personId = oldMark.personId ?: 0
        )
                .asRxSingle()
                .map {
                    // Runs blocking inside map, so the delete finishes before the works are read.
                    localRepository.deleteMarkValues(it, MarkValuesDeleteResolver())
                            .executeAsBlocking()
                }
                .flatMap {
                    // The works are looked up from newMark, not oldMark, so the new entry can
                    // target a different work.
                    localRepository.getLessonWorks(workId = newMark.workId ?: 0, personId = newMark.personId ?: 0)
                }
                .map {
                    // Unlike addLogEntryMark, lessonId is not overwritten here; each copy keeps
                    // newMark's lessonId.
                    it.get().works?.map { work ->
                        newMark
                                .copy(id = null, workId = work.id)
                                .apply {
                                    values = newMark.values
                                }
                    }
                }
                .flatMap { localRepository.storeMarks(it, MarkPutResolver()).asRxSingle() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    syncMarks()
                }, {
                    view?.showError(it)
                })

        compositeDisposable.add(logEntryDisposable!!)
    }

    fun addMark(mark: Mark) {
        compositeDisposable.add(localRepository
                .storeMark(mark, MarkPutResolver())
                .subscribe({
                    syncMarks()
                }, {
                    view?.showError(it)
                }))
    }

    /**
     * onSuccess runs on the main thread with the delete results; failures are only printed and do
     * not reach onSuccess.
     */
    fun deleteMarksValues(marks: List<Mark>, onSuccess: Consumer<DeleteResults<Mark>>) {
        compositeDisposable.add(localRepository
                .deleteMarkValues(marks, MarkValuesDeleteResolver())
                .asRxSingle()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, {
                    it.printStackTrace()
                }))
    }

    /**
     * Clears the values of all log-entry marks for the mark's lesson and person, with no sync and
     * no view update afterwards.
     */
    fun deleteLessonLogEntry(mark: Mark) {
        // Both ids are required for the lookup; without them the call does nothing.
        if (mark.lessonId == null || mark.personId == null) {
            return
        }
        // Both ids were checked above, so the non-null assertions below hold for values read at
        // that point.
        compositeDisposable.add(localRepository
                .getLessonLogEntryMarks(mark.lessonId!!, personId = mark.personId!!)
                .asRxSingle()
                .flatMap {
                    localRepository.
                        deleteMarkValues(it, MarkValuesDeleteResolver())
                            .asRxSingle()
                }
                .subscribe({
                }, {
                    it.printStackTrace()
                }))
    }

    /**
     * Opens the mark dialog only in ReadWrite mode, after loading the cell's work; cells with a
     * permission other than "Edit" or "EntryEdit" get no response.
     */
    fun onCellClick(
            cell: Cell,
            parentViewHolder: StudentCellsViewHolder,
            dialogCallback: MarkDialogCallback,
            cellBinding: ItemMarkBinding
    ) {
        // A cell without a workMark is treated as a single mark.
        val isDouble = cell.workMark?.isDoubleMark ?: false

        when (TeacherJournalApp.instance.appMode) {
            // "Edit" cells get the marks allowed by the school's mark system for the work's
            // markType; a missing system or type gives an empty list.
            TeacherJournalApp.AppMode.ReadWrite ->
                if (cell.permission == "Edit") {
                    compositeDisposable.add(
                            localRepository
                                    .getWork(cell.workId ?: 0)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({ work ->
                                        val markSystem = selectedSchool?.getMarksSystemByType(work.get().markType ?: "")
                                        dialogCallback.work = work.get()
                                        view?.blurOtherHolders(parentViewHolder)
                                        view?.showSelectMarkDialog(
                                                cellBinding = cellBinding,
                                                itemView = parentViewHolder.itemView,
                                                cell = cell,
                                                allowedMarks = markSystem?.marks ?: emptyList(),
                                                dialogCallback = dialogCallback,
                                                doubleMarkMode = isDouble,
                                                work = work.get()
                                        )
                                    }, {
                                        view?.showError(it)
                                    })
                    )
                } else if (cell.permission == "EntryEdit") {
                    // "EntryEdit" cells always get an empty allowed-marks list and double-mark
                    // mode off, whatever the cell holds.
                    compositeDisposable.add(
                            localRepository
                                    .getWork(cell.workId ?: 0)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({ work ->
                                        dialogCallback.work = work.get()
                                        view?.blurOtherHolders(parentViewHolder)
                                        view?.showSelectMarkDialog(
                                                cellBinding = cellBinding,
                                                itemView = parentViewHolder.itemView,
                                                cell = cell,
                                                allowedMarks = emptyList(),
                                                dialogCallback = dialogCallback,
                                                doubleMarkMode = false,
                                                work = work.get()
                                        )
                                    }, {
                                        view?.showError(it)
                                    })
                    )
                }
            else -> view?.showEditMarkWarning()
        }
    }

    /**
     * Outside ReadWrite mode only a warning is shown and no Work is built.
     */
    fun addWorkClick(lessonWorks: LessonSubjectWorks) {
        when (TeacherJournalApp.instance.appMode) {
            TeacherJournalApp.AppMode.ReadWrite -> addNewWork(lessonWorks)
            else -> view?.showCantAddWorkWarning()
        }
    }

    fun addHomeWorkClick(lessonWorks: LessonSubjectWorks) {
        when (TeacherJournalApp.instance.appMode) {
            TeacherJournalApp.AppMode.ReadWrite -> addLessonWork(lessonWorks)
            else -> view?.showCantAddHomeworkWarning()
        }
    }

    /**
     * Builds the same draft as addNewWork, with id -1 and gradesLimit 2, but also sets workType
     * and workTypeId from the school's "Homework" type; both are null when that type is missing.
     */
    private fun addLessonWork(lessonWorks: LessonSubjectWorks) {
        val workType = Storage.selectedSchool?.getWorkTypeByType("Homework")
        view?.addLessonWork(
                Work(
                        null,
                        id = -1,
                        lessonId = lessonWorks.id,
                        groupId = lessonWorks.groupId,
                        periodId = lessonWorks.periodId,
                        subjectId = lessonWorks.subject?.id,
                        gradesLimit = 2,
                        workType = workType?.type,
                        workTypeId = workType?.id,
                        schoolId = lessonWorks.schoolId
                )
        )
    }

    /**
     * The draft takes its lesson, group, period, subject and school from lessonWorks and leaves
     * the work type unset.
     */
    private fun addNewWork(lessonWorks: LessonSubjectWorks) {
        view?.addLessonWork(Work(
                null,
                id = -1,
                lessonId = lessonWorks.id,
                groupId = lessonWorks.groupId,
                periodId = lessonWorks.periodId,
                subjectId = lessonWorks.subject?.id,
                gradesLimit = 2,
                schoolId = lessonWorks.schoolId
        ))
    }

    /**
     * Any new value makes the period chain re-emit and reload every period of the current group.
     */
    fun refreshData() {
        reloadSubject.onNext(1)
    }

    /**
     * Called once per loaded period, so a week spanning two periods can log the event twice.
     */
    fun logMessengerEntryPoint(response: JournalMatrixResponse) {
        response.messengerEntryPoints?.let {
            if (it.isNotEmpty()) {
                view?.logMessengerEntryPoint("viewDaybook")
            }
        }
    }

    /**
     * A non-empty Sferum chat URL takes precedence; the jid is used only without one, and nothing
     * happens if both are missing.
     */
    fun onEntryPointSelected(entryPoint: UserEntryPoint) {
        if (!entryPoint.sferumChatUrl.isNullOrEmpty()) {
            sferumSelectedChatProvider.selectChat(entryPoint.sferumChatUrl)
            view?.openChats()
        } else {
            entryPoint.jid?.let {
                view?.openChatDetails(it)
            }
        }
    }

    /**
     * Clears the shared repository cache so a later presenter neither shows this journal in
     * onViewAttached nor skips clearing the view for an equal request.
     */
    override fun destroy() {
        super.destroy()
        // Stops a pending 20 s runnable from touching the view after destroy.
        progressDismissHandler.removeCallbacks(dismissProgressRunnable)
        localRepository.lastJournalRequestData = null
        localRepository.lastJournalResponse = null
    }
}
