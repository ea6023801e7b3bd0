/*
 * Shows a class journal as a grid: one list of lesson and work headers above one list of student
 * rows, both fed by adapters that share a SyncScrollDispatcher. onCreate injects the presenter,
 * builds the views, then attaches the presenter and passes it the launch intent; from then on the
 * presenter drives the screen through the JournalDetailsView callbacks. showMatrix computes two
 * DiffUtil results on the io scheduler, zips them, and applies both on the main thread before
 * running a delayed scroll callback. showSelectMarkDialog builds a mark popup from the allowed
 * marks and the work type, and one flag stops a second popup from opening while one is shown.
 */
package ru.jaltatec.teacherjournal.ui.journal.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil

import com.pushtorefresh.storio3.Optional

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.activity.BaseActivity
import ru.jaltatec.teacherjournal.core.applySystemBarInsets
import ru.jaltatec.teacherjournal.core.database.customObjects.LessonWorks
import ru.jaltatec.teacherjournal.core.database.customObjects.StudentCells
import ru.jaltatec.teacherjournal.core.database.entity.Cell
import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.database.entity.ReportingPeriod
import ru.jaltatec.teacherjournal.core.database.entity.Subject
import ru.jaltatec.teacherjournal.core.database.entity.UserEntryPoint
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.core.network.models.Mark
import ru.jaltatec.teacherjournal.core.setVisibility
import ru.jaltatec.teacherjournal.core.utils.DimenUtils
import ru.jaltatec.teacherjournal.core.utils.Log
import ru.jaltatec.teacherjournal.core.view.BaseItem
import ru.jaltatec.teacherjournal.databinding.ActivityJournalBinding
import ru.jaltatec.teacherjournal.databinding.ItemMarkBinding
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.ChatDetailsActivity
import ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.view.LessonPlanningActivity
import ru.jaltatec.teacherjournal.ui.journal.presenter.JournalDetailsPresenter
import ru.jaltatec.teacherjournal.ui.journal.presenter.SelectPeriodListener
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.CustomStickyHeaderDecoration
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.LessonsWorksAdapter
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.LogEntryItem
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.StudentCellsViewHolder
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.StudentsAdapter
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.SyncScrollDispatcher
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.TestSystemItem
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.VerticalDivider
import ru.jaltatec.teacherjournal.ui.journal.view.dialog.LessonActionBottomSheetDialogFragment
import ru.jaltatec.teacherjournal.ui.journal.view.dialog.LessonActionListener
import ru.jaltatec.teacherjournal.ui.journal.view.dialog.MarkDialogCallback
import ru.jaltatec.teacherjournal.ui.journal.view.dialog.SelectEntryPointDialog
import ru.jaltatec.teacherjournal.ui.journal.view.dialog.SelectMarkPopupWindow
import ru.jaltatec.teacherjournal.ui.journal.view.dialog.SelectPeriodBottomSheetDialogFragment
import ru.jaltatec.teacherjournal.ui.journal.view.diffUtil.LessonWorksDiffCallback
import ru.jaltatec.teacherjournal.ui.journal.view.diffUtil.StudentCellsDiffCallback
import ru.jaltatec.teacherjournal.ui.main.view.MainActivity

class JournalDetailsActivity : BaseActivity(), JournalDetailsView, StudentCellsViewHolder.ClickListener,
    SelectEntryPointDialog.EntryPointSelectListener, Log.MetricsScreen {

    companion object {
        /**
         * Builds the launch intent, adding launchMode as intent flags only when it is non-null;
         * the group, subject and work extras go under the exact keys "group", "Subject" and
         * "Work", and work is null unless a caller passes one.
         */
        fun open(
            context: Context,
            group: Group?,
            subject: Subject,
            launchMode: Int? = null,
            work: Work? = null,
        ) {
            val intent = Intent(context, JournalDetailsActivity::class.java)
            if (launchMode != null) {
                intent.addFlags(launchMode)
            }
            intent.putExtra("group", group)
            intent.putExtra("Subject", subject)
            intent.putExtra("Work", work)
            context.startActivity(intent)
        }
    }

    /**
     * Filled by the journal details component in onCreate; initViews reads it to build both
     * adapters, so injection has to come first.
     */
    @Inject
    lateinit var presenter: JournalDetailsPresenter
    private lateinit var viewBinding: ActivityJournalBinding
    private var currentMenu: Menu? = null
    private lateinit var lessonsWorksAdapter: LessonsWorksAdapter
    private lateinit var studentsMarksAdapter: StudentsAdapter

    /**
     * Assigned only when a popup is built in showSelectMarkDialog; closeSelectMarkDialog catches
     * the exception that reading it before the first assignment would throw.
     */
    private lateinit var selectMarkPopup: PopupWindow
    /**
     * Set to true once the popup is shown and reset only by the popup's dismiss listener, so
     * further showSelectMarkDialog calls do nothing while a popup is open.
     */
    private var selectMarkDialogIsActive = false
    /**
     * Both adapters get this same instance so the header row and every student row scroll
     * together; it is cleared on a destroy that is not a finish.
     */
    private val syncScrollDispatcher = SyncScrollDispatcher()

    override val humanScreenName: String = "JournalDetailsActivity"
    override val name = "JournalDetailsActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection runs before the views are built because initViews passes the presenter into
        // both adapters and into the swipe and toolbar listeners.
        AppComponentManager.initJournalDetailsComponent(this)?.inject(this)

        viewBinding = ActivityJournalBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        initViews()
        // The presenter is attached only after initViews so that any view call it makes finds the
        // binding and adapters ready; handleIntent follows so the launch extras are read with the
        // view in place.
        presenter.onViewAttached(this)
        presenter.handleIntent(intent)
    }

    private fun initViews() {
        viewBinding.rootContainer.applySystemBarInsets()
        // Both adapters start with empty lists, and the first showMatrix diffs against these.
        lessonsWorksAdapter = LessonsWorksAdapter(ArrayList(), syncScrollDispatcher, presenter)
        studentsMarksAdapter = StudentsAdapter(ArrayList(), syncScrollDispatcher, presenter, this)

        val decoration = CustomStickyHeaderDecoration(lessonsWorksAdapter)

        setSupportActionBar(viewBinding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        viewBinding.swipeToRefresh.setOnRefreshListener {
            Log.logViewAction(humanScreenName, viewBinding.swipeToRefresh)
            presenter.refresh()
        }

        // A zero limit for view type 0 means the pool keeps no spare holders of that type, so row
        // holders of type 0 are created fresh instead of reused.
        viewBinding.journalRecyclerView.recycledViewPool.setMaxRecycledViews(0, 0)

        viewBinding.journalRecyclerView.adapter = studentsMarksAdapter
        viewBinding.headerRecyclerView.adapter = lessonsWorksAdapter
        viewBinding.headerRecyclerView.addItemDecoration(decoration)

        // Called after the decoration is attached to the header list, which the decoration was
        // built from.
        decoration.invalidateHeaders()

        viewBinding.toolbar.setOnClickListener {
            presenter.onPeriodSelectClick()
        }
    }

    /**
     * Shows either the message or the two lists, never both; passing true hides the header and
     * student lists.
     */
    override fun displayNoData(visibility: Boolean, text: String) {
        viewBinding.noData.text = text
        viewBinding.noData.setVisibility(visibility)
        viewBinding.headerRecyclerView.setVisibility(!visibility)
        viewBinding.journalRecyclerView.setVisibility(!visibility)
    }

    override fun showSubtitle(subtitle: String?) {
        supportActionBar?.subtitle = subtitle
    }

    /**
     * Errors, including failed diff calculations from showMatrix, are only printed to the stack
     * trace and never shown on screen.
     */
    override fun showError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    override fun displayProgress(status: Boolean) {
        viewBinding.swipeToRefresh.isRefreshing = status
    }

    override fun setPageTitle(title: String) {
        this.title = title
    }

    override fun showSelectMarkDialog(
        view: ItemMarkBinding,
        root: View,
        cell: Cell,
        allowableMarks: List<Mark>?,
        callback: MarkDialogCallback,
        doubleMarkMode: Boolean,
        work: Optional<Work>
    ) {

        if (!selectMarkDialogIsActive) {
            val items: MutableList<BaseItem> = ArrayList()

            val disciplineWork = work.get()

            allowableMarks?.let { marks ->
                items.addAll(marks)
            }

            // Double marks need a grades limit above 1 and a work type other than the three period
            // or exam types. For example, a limit of 2 with type "Test" gives true, the same limit
            // with "Exam" gives false, and a null limit counts as 0, giving false.
            val doubleMark = if ((disciplineWork.gradesLimit ?: 0) > 1) {
                when (disciplineWork.workType) {
                    "PeriodMark",
                    "PeriodFinalMark",
                    "Exam",
                    -> false
                    else -> true
                }
            } else {
                false
            }

            // Log entries are turned off for the four listed work types and allowed for every
            // other type.
            val logentryEnabled: Boolean = when (disciplineWork.workType) {
                "PeriodMark" -> false
                "PeriodFinalMark" -> false
                "Exam" -> false
                "AllRussianTestWork" -> false
                else -> true
            }

            // True when allowableMarks was null or empty, since only those marks have been added
            // so far.
            val isOnlyLogentry = items.isEmpty()

            val logentryWorkTypes = arrayListOf(
                "LPEEffortsWork",
                "LPELateWork",
                "LPEParticipationWork",
                "LSWork"
            )

            // Each item is inserted at index 0, so they end up in reverse order of the calls: the
            // na item first, then osv, nz and zch, all ahead of the allowable marks. They are
            // added only when marks exist and the work type is not one of the four log entry
            // types.
            if (!isOnlyLogentry && disciplineWork.workType !in logentryWorkTypes) {
                items.add(0, TestSystemItem(baseContext.getString(R.string.test_system_zch), "Good"))
                items.add(0, TestSystemItem(baseContext.getString(R.string.test_system_nz), "Bad"))
                items.add(0, TestSystemItem(baseContext.getString(R.string.test_system_osv), "NotSet"))
                items.add(0, TestSystemItem(baseContext.getString(R.string.test_system_na), "NotSet"))
            }

            // The divider and the four log entry items always go at the end of the list, after
            // every mark item.
            if (logentryEnabled) {
                items.add(VerticalDivider())
                items.add(LogEntryItem(baseContext.getString(R.string.test_system_n)))
                items.add(LogEntryItem(baseContext.getString(R.string.test_system_p)))
                items.add(LogEntryItem(baseContext.getString(R.string.test_system_b)))
                items.add(LogEntryItem(baseContext.getString(R.string.test_system_o)))
            }

            // The delete button appears if the cell has marks it may edit, or log entry marks it
            // may edit; && binds tighter than ||, so each pair is checked on its own.
            selectMarkPopup = SelectMarkPopupWindow.builder(this).callback(callback).items(
                items
            ).view(R.layout.dialog_select_mark).setTouchable(true).focusable(true)
                .width(ViewGroup.LayoutParams.MATCH_PARENT)
                .height(DimenUtils.dpToPx(150))
                .isDoubleMark(doubleMarkMode)
                .deleteButton(cell.hasMarks() && cell.hasEditPermission() || cell.hasLogEntryMarks() && cell.hasLogEntryEditPermission())
                .doubleMarkEnabled(doubleMark)
                .logentryEnabled(logentryEnabled)
                .logentryExists(cell.logEntryMark != null)
                .onlyLogentryEnabled(isOnlyLogentry)
                .build()

            selectMarkPopup.setBackgroundDrawable(
                ContextCompat.getDrawable(this, R.drawable.mark_background_gradient_normal)
            )

            // Highlights the tapped cell's mark view while the popup is open.
            view.mark.setBackgroundColor(ContextCompat.getColor(this, R.color.deep_sky_blue))

            // On every dismissal, including closeSelectMarkDialog, the callback is told, the flag
            // is cleared so the next popup can open, and the rows blurred by blurOtherHolders are
            // restored.
            selectMarkPopup.setOnDismissListener {
                callback.onDismissDialog()
                selectMarkDialogIsActive = false
                studentsMarksAdapter.unBlurHolders()
            }

            // Anchored to the cell's root view with no horizontal offset and a one-pixel vertical
            // offset.
            selectMarkPopup.showAsDropDown(
                root, 0, 1,
                112
            )

            selectMarkDialogIsActive = true
        }
    }

    override fun blurOtherHolders(parentViewHolder: StudentCellsViewHolder) {
        studentsMarksAdapter.blurOtherHolders(parentViewHolder)
    }

    override fun showWarningDialog(title: String) {

        // The presenter is the click listener for both buttons and tells them apart by the button
        // id that DialogInterface passes, negative for cancel and positive for send.
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(getString(R.string.read_only_descr))
            .setIcon(R.drawable.ic_report_problem)
            .setCancelable(true)
            .setNegativeButton(getString(R.string.cancell), presenter)
            .setPositiveButton(getString(R.string.send), presenter)
            .create().show()
    }

    /**
     * Dismissal triggers the listener set in showSelectMarkDialog; the exception raised when no
     * popup was ever built is caught and printed.
     */
    override fun closeSelectMarkDialog() {
        try {
            selectMarkPopup.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getContext(): Context {
        return this
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.journal_menu, menu)
        currentMenu = menu
        return true
    }

    /**
     * The item with id reportingPeriod asks the presenter to open lesson planning, and every item
     * still goes on to the base handler.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.reportingPeriod) {
            presenter.openLessonPlanning()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun openLessonPlanning(group: Group, subject: Subject) {
        LessonPlanningActivity.open(this, group, subject)
    }

    override fun showSelectPeriodDialog(
        selectPeriodListener: SelectPeriodListener,
        reportingPeriods: List<ReportingPeriod>?
    ) {
        val selectPeriod = SelectPeriodBottomSheetDialogFragment.newInstance(
            reportingPeriods,
            selectPeriodListener
        )

        // If show throws, for example because the fragment manager state is already saved, the
        // exception is printed and no dialog appears.
        try {
            selectPeriod.show(
                supportFragmentManager,
                "SelectPeriodBottomSheetDialogFragment"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showLessonActionDialog(
        lessonActionListener: LessonActionListener,
        subject: Subject?,
        lessonWorks: LessonWorks,
    ) {
        val selectAction = LessonActionBottomSheetDialogFragment.newInstance(
            lessonActionListener,
            subject,
            lessonWorks
        )

        try {
            selectAction.show(
                supportFragmentManager,
                "LessonActionBottomSheetDialogFragment"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The old lists are read before any work starts, so each diff compares what the adapters
     * currently hold with the new lists; detectMoves is false in both.
     */
    override fun showMatrix(
        lessonsWorks: List<LessonWorks>?,
        studentsCells: List<StudentCells>?,
        scrollAfter: () -> Unit,
    ) {
        val oldLessonsWorks = lessonsWorksAdapter.lessonsWorks
        val oldStudentsCells = studentsMarksAdapter.studentsCells
        val lessonWorksDiffCalculation: Single<DiffUtil.DiffResult> =
            Single.fromCallable { DiffUtil.calculateDiff(LessonWorksDiffCallback(oldLessonsWorks, lessonsWorks),
                false) }
                .subscribeOn(Schedulers.io())

        val studentsCellsDiffCalculation: Single<DiffUtil.DiffResult> =
            Single.fromCallable { DiffUtil.calculateDiff(StudentCellsDiffCallback(oldStudentsCells,
                studentsCells),
                false) }
                .subscribeOn(Schedulers.io())


        // zip emits only when both diffs finish, so the two lists are always updated together on
        // the main thread; a failure in either goes to showError and neither list changes.
        compositeDisposable.add(Single.zip(lessonWorksDiffCalculation,
            studentsCellsDiffCalculation,
            BiFunction { r1: DiffUtil.DiffResult, r2: DiffUtil.DiffResult -> Pair(r1, r2) }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dispatchUpdates(lessonsWorks, it, studentsCells, scrollAfter)
            }, { showError(it) }))
    }

    /**
     * Each adapter gets its new list before its diff is dispatched, so the insert, remove and
     * change callbacks are applied against the new data; the headers are updated before the
     * student rows.
     */
    private fun dispatchUpdates(
        lessonsWorks: List<LessonWorks>?,
        it: Pair<DiffUtil.DiffResult, DiffUtil.DiffResult>,
        studentsCells: List<StudentCells>?,
        scroller: () -> Unit,
    ) {
        lessonsWorksAdapter.lessonsWorks = lessonsWorks
        it.first.dispatchUpdatesTo(lessonsWorksAdapter)

        studentsMarksAdapter.studentsCells = studentsCells
        it.second.dispatchUpdatesTo(studentsMarksAdapter)

        // A Handler made without a looper uses the calling thread's looper, which is main here;
        // the scroll callback runs 500 ms after both lists are updated.
        Handler().postDelayed({
            scroller()
        }, 500)
    }

    override fun clearScroll() {
        syncScrollDispatcher.clearScroll()
    }

    override fun onShowUserEntryPointsClick(entryPoints: Collection<UserEntryPoint>) {
        // Entry points are sorted by their index before display, and the click is logged with the
        // action "clickPlane".
        showEntryPointsDialog(entryPoints.sortedBy { it.index })
        logMessengerEntryPoint("clickPlane")
    }

    override fun showEntryPointsDialog(entryPoints: Collection<UserEntryPoint>) {
        SelectEntryPointDialog.newInstance(entryPoints, this).show(
            supportFragmentManager,
            "SelectEntryPointBottomSheetDialogFragment"
        )
    }

    override fun onEntryPointSelected(entryPoint: UserEntryPoint) {
        presenter.onEntryPointSelected(entryPoint)
    }

    /**
     * MainActivity is opened on the page passed as 1, and FLAG_ACTIVITY_SINGLE_TOP makes an
     * instance already on top receive the intent instead of a new one being created.
     */
    override fun openChats() {
        val intent = Intent(baseContext, MainActivity::class.java)
            .apply {
                putExtra("activePage", 1)
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
        startActivity(intent)
    }

    override fun openChatDetails(jid: String) {
        ChatDetailsActivity.open(this, jid)
    }

    override fun logMessengerEntryPoint(action: String) {
        Log.logMessengerEntryPoint(this, action)
    }

    /**
     * The presenter and the journal details component are released only when the activity is truly
     * finishing; on a recreation, such as a configuration change, only the shared scroll state is
     * cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing) {
            presenter.destroy()
            AppComponentManager.killJournalDetailsComponent()
        } else {
            syncScrollDispatcher.clear()
        }
    }
}
