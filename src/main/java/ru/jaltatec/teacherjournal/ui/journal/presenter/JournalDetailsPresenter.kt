/*
 * Runs the journal grid screen for one group and subject: it reads the group, subject and optional
 * work from the launching intent, loads the group's reporting periods, picks one, and then shows
 * marks from local storage. It fetches a fresh copy from the server once per load, stores it
 * locally and queues a background mark sync. The view calls the presenter through its listener
 * interfaces: mark-cell dialog clicks, lesson actions and period selection. Each mark edit writes
 * to local storage first and then queues the same unique sync work. State shared across these
 * paths is kept in fields: the selected period, the reload flag and the live matrix subscription.
 */
package ru.jaltatec.teacherjournal.ui.journal.presenter

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.Button

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.pushtorefresh.storio3.sqlite.operations.delete.DeleteResults

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.app.TeacherJournalApp
import ru.jaltatec.teacherjournal.core.database.customObjects.LessonWorks
import ru.jaltatec.teacherjournal.core.database.customObjects.StudentCells
import ru.jaltatec.teacherjournal.core.database.entity.Cell
import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.database.entity.Mark
import ru.jaltatec.teacherjournal.core.database.entity.MarkValue
import ru.jaltatec.teacherjournal.core.database.entity.ReportingPeriod
import ru.jaltatec.teacherjournal.core.database.entity.Subject
import ru.jaltatec.teacherjournal.core.database.entity.UserEntryPoint
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.database.resolvers.mark.MarkDeleteResolver
import ru.jaltatec.teacherjournal.core.database.resolvers.mark.MarkPutResolver
import ru.jaltatec.teacherjournal.core.database.resolvers.mark.MarkValuesDeleteResolver
import ru.jaltatec.teacherjournal.core.network.response.JournalMatrixResponse
import ru.jaltatec.teacherjournal.core.network.response.UserContextResponse
import ru.jaltatec.teacherjournal.core.presenter.BasePresenter
import ru.jaltatec.teacherjournal.core.utils.Log
import ru.jaltatec.teacherjournal.core.view.BaseItem
import ru.jaltatec.teacherjournal.core.workManager.SyncMarksWorker
import ru.jaltatec.teacherjournal.databinding.ItemMarkBinding
import ru.jaltatec.teacherjournal.ui.communicatioin.sferum.SferumSelectedChatProvider
import ru.jaltatec.teacherjournal.ui.journal.repository.LocalJournalRepository
import ru.jaltatec.teacherjournal.ui.journal.repository.RemoteJournalRepository
import ru.jaltatec.teacherjournal.ui.journal.view.JournalDetailsView
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.CellViewHolder
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.LessonClickListener
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.LogEntryItem
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.MarkInputMonitor
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.SetMarkListener
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.StudentCellsViewHolder
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.TestSystemItem
import ru.jaltatec.teacherjournal.ui.journal.view.dialog.LessonActionListener
import ru.jaltatec.teacherjournal.ui.journal.view.dialog.MarkDialogCallback
import ru.jaltatec.teacherjournal.ui.lesson.view.AddLessonWorkActivity
import ru.jaltatec.teacherjournal.ui.lesson.view.LessonDetailsActivity

/**
 * view is nullable and can be swapped by onViewAttached, so every UI call goes through view?. The
 * presenter registers itself as the listener for mark cells, lessons, the lesson action dialog and
 * the period dialog.
 */
class JournalDetailsPresenter(
    var view: JournalDetailsView?,
    val localRepository: LocalJournalRepository,
    val remoteRepository: RemoteJournalRepository,
    val applicationContext: Context,
    private val sferumSelectedChatProvider: SferumSelectedChatProvider
) : BasePresenter(view), SetMarkListener, SelectPeriodListener, LessonClickListener,
    LessonActionListener, DialogInterface.OnClickListener {

    /**
     * Set only from the "group" intent extra. Its id keys every local query and the remote load;
     * its periodGroupId keys the period lookup.
     */
    var group: Group? = null
    var subject: Subject? = null
    /**
     * Chosen in onReportingPeriodsReceived or onPeriodSelected. While it is null, every query uses
     * period id 0.
     */
    private var selectedPeriod: ReportingPeriod? = null
    /**
     * Kept so onPeriodSelectClick can offer the same list again; while it is empty, no period
     * dialog is shown.
     */
    private var availablePeriods: List<ReportingPeriod> = emptyList()
    /**
     * Replaced in the no-data branch of showMatrix. Every removeCallbacks call must use the
     * current instance, or a pending post would survive.
     */
    private var dismissProgressRunnable: Runnable
    private val progressDismissHandler: Handler =
        Handler()
    /**
     * Read once at construction. reloadMatrix takes the user id from it and onEntryPointSelected
     * takes the chat setting from it.
     */
    private val userContext: UserContextResponse = Storage.getUserContext()
    /**
     * True means the next matrix display must also fetch from the server; reloadMatrix clears it,
     * so one load triggers at most one remote request per call path.
     */
    private var needReloadMatrix: Boolean = true
    var currentSchool = Storage.selectedSchool
    /**
     * The live local-matrix subscription. It is kept apart so showStoredMatrix can drop the old
     * stream before it subscribes a new one for another period.
     */
    private var storedMarkDisposable: Disposable? = null
    /**
     * Set from the intent. While it is non-null, the period is chosen to match its periodId
     * instead of the current period; showMatrix clears it after the first successful display.
     */
    private var selectedWork: Work? = null

    init {
        // This default only hides progress; showMatrix swaps in a version that also shows a
        // no-data message.
        dismissProgressRunnable =
            Runnable {
                this.view?.displayProgress(display = false)
            }
    }

    /**
     * Also hands the view's context to retryManager, which the retryWhen in reloadMatrix relies
     * on.
     */
    fun onViewAttached(view: JournalDetailsView) {
        this.view = view
        retryManager.setContext(view.context)
    }

    /**
     * The extra keys are case-sensitive as written ("group", "Subject", "Work"). Loading only
     * starts when both group and subject are present, and the period lookup needs a non-null
     * periodGroupId.
     */
    fun handleIntent(intent: Intent?) {
        if (intent?.hasExtra("group") == true) group = intent.getSerializableExtra("group") as Group?
        if (intent?.hasExtra("Subject") == true) subject = intent.getSerializableExtra("Subject") as Subject?
        if (intent?.hasExtra("Work") == true)selectedWork = intent.getSerializableExtra("Work") as Work?

        if (group != null && subject != null) {
            group?.periodGroupId?.let { getGroupPeriods(it) }
            view?.setPageTitle("${group?.fullName}, ${subject?.name}")
        }
    }

    /**
     * All ids default to 0 and reload defaults to false, so mark edits call it with no arguments,
     * while reloadMatrix passes the real ids and reload = true.
     */
    fun syncMarks(
        groupId: Long = 0,
        periodId: Long = 0,
        subjectId: Long = 0,
        reload: Boolean = false
    ) {
        // Sets the network constraint, so the worker waits until a network connection exists.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // Uses the same keys that SyncMarksWorker reads from its input data.
        val data = Data.Builder()
            .putLong("groupId", groupId)
            .putLong("periodId", periodId)
            .putLong("subjectId", subjectId)
            .putBoolean("reload", reload)
            .build()

        val syncMarksWorkRequest = OneTimeWorkRequest.Builder(SyncMarksWorker::class.java)
            .setConstraints(constraints)
            .setInputData(data)
            .addTag("SyncMarksWorker")
            .build()

        // Unique work with REPLACE: if a sync is still queued, a new call replaces it. Two quick
        // edits therefore leave one pending request carrying the latest arguments.
        WorkManager.getInstance().enqueueUniqueWork("SyncMarksWorker", ExistingWorkPolicy.REPLACE, syncMarksWorkRequest)
    }

    /**
     * Fetches the journal for one user, group, subject and period, and stores it locally. The
     * subscription has no observeOn, so the success handler runs on the io scheduler.
     */
    private fun reloadMatrix(
        userId: Long,
        groupId: Long,
        subjectId: Long,
        periodId: Long
    ) {
        // Cleared before the request starts, so redraws of the local stream during the request do
        // not start a second one.
        needReloadMatrix = false
        // fromCallable defers reading the token until subscription, which happens on the io thread
        // because of subscribeOn below.
        val singleRequest = Single.fromCallable {
            Storage.getAccessToken()
        }
            .flatMap { token ->
                remoteRepository.loadJournal(
                    token,
                    userId,
                    groupId,
                    periodId,
                    subjectId
                )
            }
            .subscribeOn(Schedulers.io())
            .retryWhen { it.flatMap { t -> retryManager.observeRetry(t) } }
        // Failures that retryManager does not turn into a retry end here and are only printed; the
        // screen keeps showing local data.
        compositeDisposable.add(
            singleRequest
                .subscribe({
                    // Writes the server response into local storage, which is where
                    // showStoredMatrix reads from.
                    localRepository.storeMatrix(it, groupId, subjectId, periodId)
                    // Uses the presenter's current fields rather than the method's parameters;
                    // reload = true is passed only on this path.
                    syncMarks(group?.id ?: 0, selectedPeriod?.id ?: 0, subject?.id ?: 0, true)
                    // Runs after the store, so it only fires for responses that reached this
                    // handler.
                    logMessengerEntryPoint(it)
                }, {
                    it.printStackTrace()
                })
        )
    }

    /**
     * Forces a server fetch on the next matrix emission. Nothing happens until both group and
     * subject are set.
     */
    fun refresh() {
        needReloadMatrix = true
        group?.let { group ->
            subject?.let { subject ->
                showStoredMatrix(group, subject) {}
            }
        }
    }

    /**
     * Reads periods from local storage and delivers them on the main thread, because
     * onReportingPeriodsReceived updates the view.
     */
    private fun getGroupPeriods(groupId: Long) {
        val singleRequest = localRepository.getGroupPeriods(groupId)
            .asRxSingle()
            .observeOn(AndroidSchedulers.mainThread())
        compositeDisposable.add(
            singleRequest
                .subscribe(
                    { onReportingPeriodsReceived(it) },
                    {
                        view?.showError(it)
                    })
        )
    }

    /**
     * The choice order is: the period matching selectedWork, else the period flagged current, else
     * the first in the list. For example, with [P1, P2(current)] and no work, P2 is chosen. An
     * empty list leaves the period null.
     */
    private fun onReportingPeriodsReceived(periodList: List<ReportingPeriod>) {
        availablePeriods = periodList
        selectedPeriod = if (selectedWork != null) {
            periodList.firstOrNull { it.id == selectedWork!!.periodId }

        } else {
            periodList.firstOrNull { it.isCurrent == true }
        }
        // Fallback for when no period matched the work or none is marked current.
        if (selectedPeriod == null && periodList.isNotEmpty()) {
            selectedPeriod = periodList[0]
        }
        view?.showSubtitle(view?.context?.let { selectedPeriod?.getLocalizedNameWithNumber(it) })

        // Setting the flag before showing the stored data means the first emission also triggers a
        // remote load for the chosen period.
        needReloadMatrix = true
        showStoredMatrix(group, subject) {}
    }

    /**
     * Subscribes to local lessons and student cells for the current group, subject and period.
     * scrollAfter is passed on to the view when the grid is drawn.
     */
    private fun showStoredMatrix(
        group: Group?,
        subject: Subject?,
        scrollAfter: () -> Unit
    ) {
        // Progress stays visible until showMatrix either draws data or runs its delayed no-data
        // runnable.
        view?.displayProgress(true)
        val getLessonsRequest = localRepository.getStoredLessonWorksWithFinalWorks(
            group?.id ?: 0, selectedPeriod?.id ?: 0, subject?.id ?: 0
        )
        val getStudentsCellsRequest = localRepository.getStoredStudentsCells(
            selectedPeriod?.id ?: 0, subject?.id ?: 0, group?.id ?: 0
        )
        // Emits whenever either source emits, once both have emitted. Lessons without works are
        // dropped, so a lesson list made only of empty lessons counts as no data.
        val combineRequest = Flowable.combineLatest(
            getLessonsRequest, getStudentsCellsRequest,
            BiFunction<List<LessonWorks>, List<StudentCells>, Pair<List<LessonWorks>, List<StudentCells>>> { lessons, students ->
                 Pair(lessons.filter { !it.works.isNullOrEmpty() }, students)
            }
        )

        // Drops the previous period's subscription so its emissions can no longer redraw the grid
        // with stale data.
        if (storedMarkDisposable != null) {
            compositeDisposable.remove(storedMarkDisposable!!)
            if (storedMarkDisposable?.isDisposed != null && storedMarkDisposable?.isDisposed == false) {
                storedMarkDisposable?.dispose()
            }
        }

        // The 300 ms debounce folds bursts of emissions into the last one. For example, lessons
        // and cells updating 100 ms apart produce a single redraw.
        storedMarkDisposable = combineRequest
            .subscribeOn(Schedulers.io())
            .debounce(300L, TimeUnit.MILLISECONDS, Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    showMatrix(it, scrollAfter)
                },
                {
                    view?.showError(it)
                }
            )
        // Also tracked in compositeDisposable so the presenter's teardown ends it.
        compositeDisposable.add(storedMarkDisposable!!)
    }

    /**
     * Picks between drawing the grid and scheduling a no-data message. Both branches start a
     * server reload when needReloadMatrix is set.
     */
    private fun showMatrix(
        matrix: Pair<List<LessonWorks>, List<StudentCells>>?,
        scrollAfter: () -> Unit
    ) {
        val lessonWorks = matrix?.first
        val studentsCells = matrix?.second
        // Here "data received" means at least one lesson that has works, because empty lessons
        // were filtered out earlier.
        val dataRecieved = !lessonWorks.isNullOrEmpty()
        val hasStudents = !studentsCells.isNullOrEmpty()
        // The grid is drawn only with lessons and students present, and only when the first work
        // of the first lesson is not of type "PeriodMark". Otherwise the else branch runs. This
        // indexes works[0] directly, relying on the earlier filter that keeps only lessons with
        // works.
        if ((dataRecieved && ((lessonWorks?.get(0)?.works?.get(0)?.workType != "PeriodMark")) && hasStudents) &&
            (lessonWorks?.get(0)?.works?.get(0)?.workType != "PeriodMark")
        ) {
            view?.displayProgress(display = false)
            // Cancels a no-data message that an earlier empty emission may have scheduled.
            progressDismissHandler.removeCallbacks(dismissProgressRunnable)
            view?.displayNoData(false, "")
            var newScrollAfter = scrollAfter
            if(selectedWork!=null){
                lessonWorks?.forEach {
                    it.works?.forEach {
                        it.id == selectedWork?.id
                    }
                }
                val width =
                    view?.context?.resources?.getDimension(R.dimen.journal_section_width)
                        ?.toInt()
                var x =
                    view?.context?.resources?.displayMetrics?.widthPixels?.div(2)
                newScrollAfter = {
                }
                // Cleared so later emissions pass the caller's scroll callback unchanged.
                selectedWork = null
            }
            view?.showMatrix(lessonWorks, studentsCells, newScrollAfter)
            // Drawing local data first and then fetching means the user sees stored marks while
            // the server copy loads.
            if (needReloadMatrix) {

                reloadMatrix(
                    userId = userContext.info?.userId ?: 0,
                    periodId = selectedPeriod?.id ?: 0,
                    groupId = group?.id ?: 0,
                    subjectId = subject?.id ?: 0
                )
            }
        } else {
            // A new empty emission restarts the 10-second wait instead of stacking a second
            // pending runnable.
            progressDismissHandler.removeCallbacks(dismissProgressRunnable)
            // The message depends on what is missing: lessons present but no students, students
            // but no lessons, or neither. When both exist but the first work is "PeriodMark",
            // progress is hidden with no message.
            dismissProgressRunnable = Runnable {
                view?.displayProgress(display = false)
                if (dataRecieved && !hasStudents) view?.context?.getString(R.string.journal_cards_no_students)
                    ?.let { view?.displayNoData(true, message = it) }
                else if (!dataRecieved && hasStudents) view?.context?.getString(R.string.journal_cards_no_lessons)
                    ?.let { view?.displayNoData(true, message = it) }
                else if (!dataRecieved && !hasStudents){
                    view?.context?.getString(R.string.journal_cards_no_lessons__and_no_students)
                        ?.let { view?.displayNoData(true, message = it) }
                }
            }
            // The delay gives the remote load a chance to fill local storage. If data arrives
            // before then, the first branch removes this runnable.
            progressDismissHandler.postDelayed(dismissProgressRunnable, 10_000)
            // The remote load still starts when local storage is empty, and that is what can fill
            // the grid later.
            if (needReloadMatrix) {

                reloadMatrix(
                    userId = userContext.info?.userId ?: 0,
                    periodId = selectedPeriod?.id ?: 0,
                    groupId = group?.id ?: 0,
                    subjectId = subject?.id ?: 0
                )
            }
        }
    }

    /**
     * Opens the mark dialog for one cell. The dialog's callback collects the chosen values and
     * saves a work mark or a log-entry mark locally, then queues a sync.
     */
    override fun onCellClick(
        binding: ItemMarkBinding,
        parentView: View,
        cell: Cell,
        itemViewHolder: CellViewHolder,
        inputMonitor: MarkInputMonitor,
        parentViewHolder: StudentCellsViewHolder
    ) {
        Storage.getUserContext()
        // workMark and logEntryMark are the existing marks; when either is null, a save adds a new
        // mark instead of replacing one.
        val mark = cell.workMark
        val logEntryMark = cell.logEntryMark
        var currentWork: Work? = null
        // Starts from the existing mark's double flag; modeClick can toggle it while the dialog is
        // open.
        var doubleMark = mark?.isDoubleMark ?: false
        var finishEntry = false
        var isLogEntry = false
        val enteredValues = ArrayList<String>()

        // A new callback is built on each cell click. Its captured locals (doubleMark,
        // enteredValues, finishEntry, isLogEntry, currentWork) therefore hold the state of one
        // dialog session only.
        val dialogCallback = object : MarkDialogCallback {
            override var work: Work? = null
            // Switching mode discards values entered so far, so a half-entered double mark never
            // mixes with a single one.
            override fun modeClick(view: View) {
                Log.logViewAction(this@JournalDetailsPresenter.view?.humanScreenName ?: "", view)
                doubleMark = !doubleMark
                enteredValues.clear()
                // The button text shows the mode the user would switch to; entering double mode
                // also shows the "-/-" placeholder.
                with(view as Button) {
                    text = if (doubleMark) {
                        inputMonitor.onInputMarkValue("-/-")
                        context.getString(R.string.single_mark)
                    } else {
                        context.getString(R.string.double_mark_1)
                    }
                }
            }

            // Closes the dialog first, then removes values for each mark the cell's permissions
            // allow.
            override fun deleteClick(view: View) {
                Log.logViewAction(this@JournalDetailsPresenter.view?.humanScreenName ?: "", view)
                this@JournalDetailsPresenter.view?.closeSelectMarkDialog()
                // deleteMarksValues receives only the work mark. The log entry is handled by the
                // separate deleteLessonLogEntry call made while the list is built.
                deleteMarksValues(
                    marks = arrayListOf<Mark>().apply {
                        // Log-entry deletion needs its own permission, separate from mark editing.
                        if (logEntryMark != null && cell.hasLogEntryEditPermission()) {
                            deleteLessonLogEntry(logEntryMark)
                        }
                        if (mark != null && cell.hasEditPermission()) {
                            add(mark)
                        }
                    },
                    onSuccess = Consumer {
                        itemViewHolder.displayProgress(state = true)
                        syncMarks()
                    }
                )
            }

            // Each pick adds to enteredValues. Once finishEntry is set, a Mark is built from the
            // values and the dialog closes.
            override fun baseItemClicked(baseItem: BaseItem?, view: View?, pos: Int?) {
                if (view != null) Log.logViewAction(this@JournalDetailsPresenter.view?.humanScreenName ?: "", view)
                // A grade from the school's mark system. Single mode finishes after one value,
                // double mode after two.
                if (baseItem is ru.jaltatec.teacherjournal.core.network.models.Mark) {
                    enteredValues.add(baseItem.value ?: "")

                    // Example in double mode: picking "4" shows "4/" and waits; picking "5" shows
                    // "4/5" and finishes with the values ["4", "5"].
                    when (enteredValues.size) {
                        1 -> {

                            // In single mode the first value completes the entry at once.
                            finishEntry = !doubleMark
                            inputMonitor.onInputMarkValue(
                                if (doubleMark) ("${enteredValues[0]}/")
                                else enteredValues[0]
                            )
                        }
                        2 -> {
                            finishEntry = true
                            inputMonitor.onInputMarkValue("${enteredValues[0]}/${enteredValues[1]}")
                        }
                    }
                } else if (baseItem is TestSystemItem) {
                    // A test-system value always finishes the entry with one value.
                    enteredValues.add(baseItem.value)
                    finishEntry = true
                    inputMonitor.onInputMarkValue(baseItem.value)
                } else if (baseItem is LogEntryItem) {
                    // A log entry replaces any grades entered so far with its single value, and
                    // the save goes down the log-entry path.
                    finishEntry = true
                    isLogEntry = true
                    inputMonitor.toggleLogEntryValue()
                    enteredValues.clear()
                    enteredValues.add(baseItem.value)
                } else {
                    // Any other item type throws.
                    throw Exception("")
                }

                // The id is reused from the existing mark of the same kind, so a replacement keeps
                // its id; new marks get a null id. lessonId comes from the work loaded before the
                // dialog opened.
                if (finishEntry) {
                    this@JournalDetailsPresenter.view?.closeSelectMarkDialog()
                    val newMark = with(
                        Mark(
                            id = if (isLogEntry) logEntryMark?.id else mark?.id,
                            workId = cell.workId,
                            personId = cell.personId,
                            date = System.currentTimeMillis(),
                            type = if (isLogEntry) Mark.MarkType.LogEntry.name else Mark.MarkType.Mark.name,
                            isSynchronized = false,
                            schoolId = currentSchool?.id,
                            lessonId = currentWork?.lessonId
                        )
                    ) {
                        // Each entered string becomes one MarkValue tied to the mark's id. For
                        // example, ["4", "5"] gives two values with that id, and a new mark gives
                        // a null id.
                        values = arrayListOf<MarkValue>().apply {
                            enteredValues.forEach {
                                add(MarkValue(null, null, id?.toLong(), it))
                            }
                        }.also {
                            if (isLogEntry) {
                                type = Mark.MarkType.LogEntry.name
                            }
                        }
                        this
                    }
                    // Shows progress on the cell while the store and sync run.
                    itemViewHolder.displayProgress(state = true)
                    // With an existing mark the old one is removed first (replace); otherwise the
                    // new one is only added.
                    if (isLogEntry) {
                        if (logEntryMark == null) addLogEntryMark(
                            cell.workId ?: 0,
                            cell.personId ?: 0,
                            newMark
                        )
                        else replaceLogEntryMark(logEntryMark, newMark)
                    } else {
                        if (mark == null) addMark(newMark)
                        else replaceMark(mark, newMark)
                    }
                }
            }

            // Resets the cell's input display when the dialog closes without a save.
            override fun onDismissDialog() {
                inputMonitor.onCancelInput()
            }
        }
        // Any mode other than ReadWrite only shows a warning, and no dialog opens.
        when (TeacherJournalApp.instance.appMode) {
            TeacherJournalApp.AppMode.ReadWrite -> {
                // Only "EntryEdit" and "Edit" open a dialog; for any other permission value the
                // click does nothing.
                when (cell.permission) {
                    "EntryEdit" -> {
                        // EntryEdit opens the dialog with no grade list and single mode, so only
                        // log-entry style items can be picked.
                        compositeDisposable.add(
                            localRepository.getWork(cell.workId ?: 0)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ it ->
                                    currentWork = it.get()

                                    view?.blurOtherHolders(parentViewHolder)
                                    view?.showSelectMarkDialog(
                                        binding,
                                        parentViewHolder.itemView,
                                        cell,
                                        arrayListOf<ru.jaltatec.teacherjournal.core.network.models.Mark>(),
                                        dialogCallback,
                                        false,
                                        it
                                    )
                                }, {
                                    view?.showError(it)
                                }))
                    }
                    "Edit" -> {
                        // Edit loads the school's mark system for the work's markType, falling
                        // back to an empty list, and opens in the existing double-mark mode.
                        compositeDisposable.add(
                            localRepository.getWork(cell.workId ?: 0)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ it ->
                                    currentWork = it.get()

                                    // it.get() is called on the work result here, so this path
                                    // expects the work to be present.
                                    val marksValues = currentSchool?.getMarksSystemByType(it.get().markType ?: "")
                                    view?.blurOtherHolders(parentViewHolder)
                                    view?.showSelectMarkDialog(
                                        binding,
                                        parentViewHolder.itemView,
                                        cell,
                                        marksValues?.marks ?: ArrayList(),
                                        dialogCallback,
                                        doubleMark,
                                        it
                                    )
                                }, {
                                    view?.showError(it)
                                }))
                    }
                }
            }
            else -> {
                // Shown in any mode other than ReadWrite.
                view?.context?.getString(R.string.cant_edit_mark)?.let { view?.showWarningDialog(it) }
            }
        }
    }

    /**
     * Looks up all log-entry marks for the lesson and person and deletes their values. Lookup
     * failures are printed, and failures or results of the value deletion are ignored.
     */
    internal fun deleteLessonLogEntry(logEntryMark: Mark) {
        compositeDisposable.add(
            localRepository.getLessonLogEntryMarks1(logEntryMark.lessonId ?: 0, personId = logEntryMark.personId ?: 0).asRxSingle()
                .subscribe({ it ->
                    compositeDisposable.add(
                        localRepository.deleteMarkValues(
                            marks = it, markValueDeleteResolver = MarkValuesDeleteResolver()
                        ).asRxSingle().subscribe(
                            {

                            },{

                            })
                    )
                },{
                    it.printStackTrace()
                })
        )

    }

    /**
     * Opens the lesson action dialog with this presenter as its listener, which routes its choices
     * to the methods below.
     */
    override fun onLessonClick(lessonWorks: LessonWorks, view: View?) {
        if (view != null) Log.logViewAction(this.view?.humanScreenName ?: "", view)
        this.view?.showLessonActionDialog(this, subject, lessonWorks)
    }

    /**
     * Does nothing for a lesson without an id.
     */
    override fun lessonPageClick(lessonWorks: LessonWorks, view: View?) {
        if (view != null) Log.logViewAction(this.view?.humanScreenName ?: "", view)
        lessonWorks.id?.let { openLessonDetails(it) }
    }

    /**
     * Only in ReadWrite mode does this open the work editor; other modes show a warning.
     */
    override fun addHomeWorkClick(lessonWorks: LessonWorks, view: View?) {
        if (view != null) Log.logViewAction(this.view?.humanScreenName ?: "", view)
        when (TeacherJournalApp.instance.appMode) {
            TeacherJournalApp.AppMode.ReadWrite -> {
                // Same constructor arguments as addNewWork; the only difference is the work type
                // set below.
                val work = Work(
                    null,
                    -1,
                    lessonWorks.id,
                    lessonWorks.groupId,
                    lessonWorks.periodId,
                    lessonWorks.subjectId,
                    2,
                    null,
                    null,
                    null,
                    true,
                    false,
                    null,
                    null,
                    lessonWorks.schoolId,
                    "",
                    false
                ).apply {
                    // The work type is looked up by the name "Homework" in the selected school; if
                    // it is not found, both fields stay null.
                    val workType = Storage.selectedSchool
                        ?.getWorkTypeByType(name = "Homework")
                    this.workType = workType?.type
                    this.workTypeId = workType?.id
                }
                // Without a view context nothing opens.
                this.view?.context?.let { context ->
                    AddLessonWorkActivity.open(
                        context = context,
                        work = work
                    )
                }
            }
            else -> {
                this.view?.context?.getString(R.string.cant_add_homework)?.let { this.view?.showWarningDialog(it) }
            }
        }
    }

    /**
     * Only in ReadWrite mode is the work editor opened; other modes show a warning. The message
     * context comes from the clicked view, so a null view shows nothing.
     */
    override fun addWorkClick(lessonWorks: LessonWorks, view: View?) {
        if (view != null) Log.logViewAction(this.view?.humanScreenName ?: "", view)
        when (TeacherJournalApp.instance.appMode) {
            TeacherJournalApp.AppMode.ReadWrite -> {
                addNewWork(lessonWorks, view)
            }
            else -> {
                view?.context?.getString(R.string.cant_add_mework)?.let { this.view?.showWarningDialog(it) }
            }
        }
    }

    /**
     * Opens the work editor for an unsaved work tied to the lesson's group, period, subject and
     * school, with no work type preset.
     */
    private fun addNewWork(lessonWorks: LessonWorks, view: View?) {
        val work = Work(
            null,
            -1,
            lessonWorks.id,
            lessonWorks.groupId,
            lessonWorks.periodId,
            lessonWorks.subjectId,
            2,
            null,
            null,
            null,
            true,
            false,
            null,
            null,
            lessonWorks.schoolId,
            "",
            false
        )
        this.view?.context?.let { context ->
            AddLessonWorkActivity.open(
                context = context,
                work = work
            )
        }
    }

    /**
     * Returns true so the long click counts as handled.
     */
    override fun onLessonLongClick(lessonId: Long, view: View?): Boolean {
        if (view != null) Log.logViewAction(this.view?.humanScreenName ?: "", view)
        openLessonDetails(lessonId)
        return true
    }

    /**
     * The view context is needed to start the activity; callingName tells the lesson screen where
     * it was opened from.
     */
    private fun openLessonDetails(lessonId: Long){
        view?.context?.let { context ->
            LessonDetailsActivity.open(
                context = context,
                lessonId = lessonId,
                callingName = "JournalDetailsActivity"
            )
        }
    }

    /**
     * Saves one copy of newMark for each work of the lesson found for this work and person, so one
     * log entry covers the whole lesson. If no works are found, nothing is stored or synced.
     */
    internal fun addLogEntryMark(workId: Long, personId: Long, newMark: Mark) {
        // A null result from getLessonWorks skips the whole save.
        localRepository.getLessonWorks(workId, personId)?.let {
            compositeDisposable.add(
                it.subscribe(
                    {
                        val marks = arrayListOf<Mark>()
                        // Each copy changes only workId, so it keeps newMark's id, person and
                        // type.
                        it.orNull()?.works?.forEach {
                            val mark = newMark.copy(
                                workId = it.id
                            )
                            // The copy is given the same values list instance as newMark.
                            mark.values = newMark.values
                            marks.add(mark)
                        }
                        if (marks.size > 0) {
                            val storeMarksSingle = localRepository.storeMarks(marks, resolver = MarkPutResolver()).asRxSingle()
                            compositeDisposable.add(
                                storeMarksSingle.subscribe({
                                        syncMarks()
                                    }, { view?.showError(it) }))
                        }

                    },{
                        view?.showError(it)
                    }
                ))
        }
    }

    /**
     * Deletion and insertion are chained, so the new mark is stored only after the old one is
     * removed; a failed delete shows an error and adds nothing.
     */
    fun replaceMark(oldMark: Mark, newMark: Mark) {
        val deleteMarkSingle = localRepository.deleteMark(oldMark, MarkDeleteResolver())
        compositeDisposable.add(deleteMarkSingle.subscribe({
            addMark(newMark)
        }, {
            view?.showError(it)
        }))
    }

    /**
     * Clears the values of every log-entry mark for the lesson and person, then saves the new log
     * entry on every work of the lesson through addLogEntryMark. If clearing fails, nothing is
     * added.
     */
    internal fun replaceLogEntryMark(logEntryMark: Mark, newMark: Mark) {
        compositeDisposable.add(
            localRepository.getLessonLogEntryMarks1(logEntryMark.lessonId ?: 0, personId = logEntryMark.personId ?: 0).asRxSingle()
                .subscribe({ it ->
                    compositeDisposable.add(
                        localRepository.deleteMarkValues(
                            marks = it, markValueDeleteResolver = MarkValuesDeleteResolver()
                        ).asRxSingle().subscribe(
                            {
                                // Uses the new mark's own workId and personId to find the lesson's
                                // works again.
                                addLogEntryMark(newMark.workId ?: 0, newMark.personId ?: 0, newMark)
                            },{

                            })
                    )
                },{
                    it.printStackTrace()
                })
        )

    }

    /**
     * Stores locally first; the sync is queued only after the store succeeds.
     */
    fun addMark(mark: Mark) {
        val addMarkSingle = localRepository.storeMark(mark, MarkPutResolver())
        compositeDisposable.add(
            addMarkSingle.subscribe({
                syncMarks()
            }, {
                view?.showError(it)
            }))
    }

    /**
     * onSuccess runs on the main thread because of the observeOn; failures are only printed.
     */
    fun deleteMarksValues(
        marks: List<Mark>,
        onSuccess: Consumer<DeleteResults<Mark>>
    ) {
        compositeDisposable.add(
            localRepository.deleteMarkValues(marks, MarkValuesDeleteResolver())
                .asRxSingle()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, { it.printStackTrace() })
        )
    }

    /**
     * Offers the dialog only once periods have been loaded.
     */
    fun onPeriodSelectClick() {
        if (availablePeriods.isNotEmpty()) {
            view?.showSelectPeriodDialog(this, availablePeriods)
        }
    }

    /**
     * Switching period forces a server reload, and the scroll position is cleared once the new
     * grid is drawn.
     */
    override fun onPeriodSelected(reportingPeriod: ReportingPeriod, view: View) {
        Log.logViewAction(this.view?.humanScreenName ?: "", view)
        selectedPeriod = reportingPeriod
        this.view?.showSubtitle(view.context?.let { selectedPeriod?.getLocalizedNameWithNumber(it) })

        needReloadMatrix = true

        // showStoredMatrix replaces the subscription for the previous period before it subscribes
        // to the new one.
        showStoredMatrix(group, subject) {
            this.view?.clearScroll()
        }
    }

    override fun destroy() {
        super.destroy()
        // Stops a pending no-data runnable from touching the view after teardown.
        progressDismissHandler.removeCallbacks(dismissProgressRunnable)
    }

    /**
     * Opens planning only when both group and subject are known.
     */
    fun openLessonPlanning() {
        if (group != null && subject != null) {
            view?.openLessonPlanning(
                group = group!!,
                subject = subject!!
            )
        }
    }

    /**
     * Logs the "viewDaybook" event only when the response lists at least one messenger entry
     * point.
     */
    fun logMessengerEntryPoint(response: JournalMatrixResponse) {
        response.messengerEntryPoints?.let {
            if(it.isNotEmpty()){
                view?.logMessengerEntryPoint("viewDaybook")
            }
        }
    }

    /**
     * A chat URL takes priority: it selects that chat and opens the chat list. Otherwise chat
     * details open by jid only when sferumChatEnabled() returns false; a null sferumInfo does
     * nothing.
     */
    fun onEntryPointSelected(entryPoint: UserEntryPoint) {
        if (!entryPoint.sferumChatUrl.isNullOrEmpty()) {
            sferumSelectedChatProvider.selectChat(entryPoint.sferumChatUrl)
            view?.openChats()
        } else if (userContext.sferumInfo?.sferumChatEnabled() == false) {
            entryPoint.jid?.let {
                view?.openChatDetails(it)
            }
        }
    }

    /**
     * Required by an implemented listener interface; this presenter does nothing with these
     * clicks.
     */
    override fun baseItemClicked(baseItem: BaseItem?, view: View?, pos: Int?) {}

    /**
     * Dialog button clicks are ignored here.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {}
}
