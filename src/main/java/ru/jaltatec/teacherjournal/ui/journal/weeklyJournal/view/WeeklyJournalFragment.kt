/*
 * Shows a weekly class journal: a horizontal header of lessons and their works sits above a list
 * of students' mark cells, and one shared SyncScrollDispatcher keeps the two scrolling together.
 * onCreate injects the presenter. onViewCreated builds both adapters and then attaches this
 * fragment as the presenter's view, and onDestroy detaches it again. A cell tap goes to the
 * presenter, which calls back showSelectMarkDialog. The popup's callback, built in onCellClick,
 * collects the chosen values and sends add, replace or delete requests back to the presenter.
 * Menu, calendar, lesson actions, warnings and messenger entry points are routed through the
 * presenter in the same way.
 */
package ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.view

import android.content.Intent
import android.os.Bundle
import android.util.Range
import android.view.Gravity
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupWindow
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.pushtorefresh.storio3.sqlite.operations.delete.DeleteResults

import io.reactivex.functions.Consumer

import java.util.Calendar
import java.util.Date

import javax.inject.Inject

import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.applySystemBarInsets
import ru.jaltatec.teacherjournal.core.app.toSec
import ru.jaltatec.teacherjournal.core.database.customObjects.LessonSubjectWorks
import ru.jaltatec.teacherjournal.core.database.entity.Cell
import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.database.entity.Mark
import ru.jaltatec.teacherjournal.core.database.entity.MarkValue
import ru.jaltatec.teacherjournal.core.database.entity.UserEntryPoint
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.core.utils.DateFormat
import ru.jaltatec.teacherjournal.core.utils.DimenUtils
import ru.jaltatec.teacherjournal.core.utils.Log
import ru.jaltatec.teacherjournal.core.view.BaseFragment
import ru.jaltatec.teacherjournal.core.view.BaseItem
import ru.jaltatec.teacherjournal.databinding.FragmentWeeklyJournalBinding
import ru.jaltatec.teacherjournal.databinding.ItemMarkBinding
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.ChatDetailsActivity
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.CellViewHolder
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.CustomStickyHeaderDecoration
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.LogEntryItem
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.MarkInputMonitor
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.SetMarkListener
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.StudentCellsViewHolder
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.SyncScrollDispatcher
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.TestSystemItem
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.VerticalDivider
import ru.jaltatec.teacherjournal.ui.journal.view.dialog.MarkDialogCallback
import ru.jaltatec.teacherjournal.ui.journal.view.dialog.SelectEntryPointDialog
import ru.jaltatec.teacherjournal.ui.journal.view.dialog.SelectMarkPopupWindow
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.data.WeeklyJournalMainItem
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.presenter.WeeklyJournalPresenter
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.view.adapter.LessonSubjectClickListener
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.view.adapter.LessonSubjectItemDayDecoration
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.view.adapter.LessonSubjectWorksAdapter
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.view.adapter.StudentsAdapter
import ru.jaltatec.teacherjournal.ui.lesson.view.AddLessonWorkActivity
import ru.jaltatec.teacherjournal.ui.lesson.view.LessonDetailsActivity
import ru.jaltatec.teacherjournal.ui.main.view.MainActivity

/**
 * Implements the view interface and all the click-listener interfaces, so the adapters, dialogs
 * and presenter all call back into this one instance.
 */
class WeeklyJournalFragment: BaseFragment(R.layout.fragment_weekly_journal), SetMarkListener, WeeklyJournalView,
    LessonSubjectClickListener, LessonActionListener, StudentCellsViewHolder.ClickListener,
    SelectEntryPointDialog.EntryPointSelectListener, Log.MetricsScreen {

    /**
     * Set by the weekly journal component in onCreate, so it cannot be used before that call.
     */
    @Inject
    lateinit var presenter: WeeklyJournalPresenter

    /**
     * Exists only between onViewCreated and onDestroyView. Every use goes through ?., so a
     * presenter callback that arrives after the view is gone does nothing.
     */
    private var viewBinding: FragmentWeeklyJournalBinding? = null

    /**
     * Set in initViews; if showJournal or a blur call arrives before onViewCreated, it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var studentsMarksAdapter: StudentsAdapter

    lateinit var lessonSubjectWorksAdapter: LessonSubjectWorksAdapter

    /**
     * Passed to both adapters so the header and every student row share one horizontal scroll
     * position; showJournal clears it when either list is empty.
     */
    var syncScrollDispatcher = SyncScrollDispatcher()

    /**
     * Guards showSelectMarkDialog so that only one popup is open at a time. It becomes true after
     * showAsDropDown and false again in the popup's dismiss listener.
     */
    private var selectMarkDialogIsActive = false
    private var selectMarkPopup: PopupWindow? = null
    /**
     * Screen identifiers reported through Log for metrics and view actions.
     */
    override val name = "WeeklyJournalScreen"
    override val humanScreenName = "WeeklyJournalScreen"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppComponentManager.initWeeklyJournalComponent().inject(this)
        // Runs after injection because the presenter must exist before it reads the host
        // activity's intent.
        activity?.intent?.let { presenter.handleIntent(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding = FragmentWeeklyJournalBinding.bind(view)
        initViews()
    }

    private fun initViews() {
        // Lets this fragment add menu items; onCreateOptionsMenu inflates the calendar item.
        setHasOptionsMenu(true)
        viewBinding?.rootContainer?.applySystemBarInsets()
        // The cast requires an AppCompatActivity host. Making the toolbar the action bar is what
        // puts the menu, title and subtitle on it.
        val activity = activity as AppCompatActivity
        activity.setSupportActionBar(viewBinding?.toolbar)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // With a pool limit of zero for view type 0, scrolled-off journal holders of that type are
        // discarded, not rebound to another student.
        viewBinding?.journalRecyclerView?.recycledViewPool?.setMaxRecycledViews(0, 0)

        lessonSubjectWorksAdapter = LessonSubjectWorksAdapter(syncScrollDispatcher, this)
        viewBinding?.headerRecyclerView?.scrollToPosition(0)
        viewBinding?.headerRecyclerView?.adapter = lessonSubjectWorksAdapter
        // The sticky header decoration is added before the day decoration, so the two are applied
        // in that order.
        val headersDecor = CustomStickyHeaderDecoration(lessonSubjectWorksAdapter)
        viewBinding?.headerRecyclerView?.addItemDecoration(headersDecor)
        headersDecor.invalidateHeaders()
        viewBinding?.headerRecyclerView?.addItemDecoration(LessonSubjectItemDayDecoration())

        studentsMarksAdapter = StudentsAdapter(syncScrollDispatcher, this, this)
        viewBinding?.journalRecyclerView?.adapter = studentsMarksAdapter
        // Attached only after both adapters exist, because the presenter may call showJournal at
        // once and that uses both lateinit adapters.
        presenter.onViewAttached(this)
        viewBinding?.swipeToRefresh?.setOnRefreshListener { presenter.refreshData() }
    }

    /**
     * Builds a MarkDialogCallback that captures this cell's current marks and its input state in
     * local variables, then hands it to presenter.onCellClick. Each tap therefore starts with
     * fresh input state.
     */
    override fun onCellClick(
        cellView: ItemMarkBinding,
        parentView: View,
        cell: Cell,
        itemViewHolder: CellViewHolder,
        inputMonitor: MarkInputMonitor,
        parentViewHolder: StudentCellsViewHolder
    ) {
        // These marks are read at tap time; later delete or replace calls refer to these objects.
        val currentLogEntryMark = cell.logEntryMark
        val currentWorkMark = cell.workMark
        var finishInput = false
        var logEntryMode = false
        var enteredMarks = mutableListOf<String>()
        // Starts in double mode when the existing work mark is a double mark, so editing one
        // expects two values.
        var doubleMarkMode = currentWorkMark?.isDoubleMark ?: false

        val markClickCallback = object : MarkDialogCallback {
            override var work: Work? = null

            // Switches the mode and drops any partial input. In double mode the cell shows "-/-"
            // until values are chosen. The button text is set to R.string.single_mark in double
            // mode and to R.string.double_mark_1 otherwise.
            override fun modeClick(view: View) {
                Log.logViewAction(humanScreenName, view)
                doubleMarkMode = !doubleMarkMode
                enteredMarks.clear()
                (view as Button).text = if (doubleMarkMode) {
                    inputMonitor.onInputMarkValue("-/-")
                    getString(R.string.single_mark)
                } else {
                    getString(R.string.double_mark_1)
                }
            }

            // Closes the popup first. A log entry mark is deleted directly when the cell allows
            // log entry edits. The work mark is added to the list only with edit permission, so
            // deleteMarksValues may receive an empty list. Progress and syncMarks run only in that
            // call's success callback.
            override fun deleteClick(view: View) {
                Log.logViewAction(humanScreenName, view)
                closeSelectMarkDialog()
                val marks = ArrayList<Mark>()
                val onSuccessCallback = Consumer<DeleteResults<Mark>> {
                    itemViewHolder.displayProgress(true)
                    presenter.syncMarks()
                }
                currentLogEntryMark
                    ?.takeIf {
                        cell.hasLogEntryEditPermission()
                    }?.let {
                        presenter.deleteLessonLogEntry(it)
                    }

                currentWorkMark
                    ?.takeIf {
                        cell.hasEditPermission()
                    }?.let { marks.add(it) }
                presenter.deleteMarksValues(marks, onSuccessCallback)
            }

            // Each tap appends to enteredMarks. For a regular mark in single mode, the first value
            // finishes input. In double mode the first value shows as "5/" and the second as
            // "5/4", and the second finishes input. A TestSystemItem finishes at once. A
            // LogEntryItem replaces all collected values with its own and switches to log entry
            // mode.
            override fun baseItemClicked(baseItem: BaseItem?, view: View?, pos: Int?) {
                view?.let { Log.logViewAction(humanScreenName, it) }
                when (baseItem) {
                    is ru.jaltatec.teacherjournal.core.network.models.Mark -> {
                        enteredMarks.add(baseItem.value.orEmpty())
                        // Only sizes 1 and 2 update the cell; any other size leaves both the
                        // display and finishInput unchanged.
                        when(enteredMarks.size) {
                            1 -> {
                                finishInput = !doubleMarkMode
                                inputMonitor.onInputMarkValue(if (doubleMarkMode) "${enteredMarks[0]}/" else enteredMarks[0])
                            }
                            2 -> {
                                finishInput = true
                                inputMonitor.onInputMarkValue("${enteredMarks[0]}/${enteredMarks[1]}")
                            }
                        }

                    }
                    is TestSystemItem -> {
                        enteredMarks.add(baseItem.value)
                        inputMonitor.onInputMarkValue(baseItem.value)
                        finishInput = true
                    }
                    is LogEntryItem -> {
                        // The cell display is toggled through the monitor before the value list is
                        // reset.
                        inputMonitor.toggleLogEntryValue()
                        enteredMarks.apply {
                            clear()
                            add(baseItem.value)
                        }
                        logEntryMode = true
                        finishInput = true
                    }
                    else -> {
                        throw Exception("")
                    }
                }
                // On finish, one Mark is built for either a log entry or a work mark, and each
                // entered value becomes one MarkValue linked to that mark's id. For example,
                // double mode with "5" then "4" yields a Mark with two MarkValues.
                if (finishInput) {
                    closeSelectMarkDialog()
                    val markType = if (logEntryMode) Mark.MarkType.LogEntry else Mark.MarkType.Mark
                    // Reuses the id of the mark of the same kind being edited; the id is null when
                    // the cell has no such mark.
                    val markId = if (logEntryMode) currentLogEntryMark?.id else currentWorkMark?.id
                    // The lesson id comes from the callback's work when that is set; otherwise it
                    // comes from the existing work mark.
                    val newMark = Mark(
                        markId,
                        cell.workId,
                        cell.personId,
                        System.currentTimeMillis(),
                        markType.name,
                        false,
                        presenter.selectedSchool?.id,
                        work?.lessonId ?: currentWorkMark?.lessonId)
                    val marksValues = mutableListOf<MarkValue>()
                    enteredMarks.forEach { value ->
                        marksValues.add(MarkValue(null, null, newMark.id?.toLong(), value))
                    }
                    if (logEntryMode) {
                        newMark.type = "LogEntry"
                    }
                    newMark.values = marksValues
                    itemViewHolder.displayProgress(true)

                    // Four cases pick add or replace, by mode and by whether a mark of that kind
                    // already existed. Adding a log entry passes 0 for a null work or person id.
                    when {
                        logEntryMode && currentLogEntryMark == null -> {
                            presenter.addLogEntryMark(
                                cell.workId ?: 0,
                                cell.personId ?: 0,
                                newMark
                            )
                        }
                        logEntryMode && currentLogEntryMark != null -> {
                            presenter.replaceLogEntryMark(currentLogEntryMark, newMark)
                        }
                        !logEntryMode && currentWorkMark == null -> presenter.addMark(newMark)
                        !logEntryMode && currentWorkMark != null -> presenter.replaceMark(
                            currentWorkMark,
                            newMark
                        )
                    }
                }
            }

            // Runs when the popup closes; the input monitor is told the input was cancelled.
            override fun onDismissDialog() {
                inputMonitor.onCancelInput()
            }

        }

        presenter.onCellClick(cell, parentViewHolder, markClickCallback, cellView)
    }

    /**
     * Any exception from dismiss is caught and only printed, so callers never fail here.
     */
    fun closeSelectMarkDialog() {
        try {
            selectMarkPopup?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The first list feeds the lesson header and the second feeds the student rows. An empty list
     * on either side resets the shared scroll position before submission.
     */
    override fun showJournal(content: Pair<List<LessonSubjectWorks>, List<WeeklyJournalMainItem>>) {
        if (content.first.isEmpty() || content.second.isEmpty()) {
            syncScrollDispatcher.clearScroll()
        }
        lessonSubjectWorksAdapter.submitList(content.first)
        studentsMarksAdapter.submitList(content.second)
    }

    /**
     * Both range bounds go through toSec and are formatted with "d MMM"; the subtitle joins them
     * as "from - to".
     */
    override fun showWeekRange(range: Range<Long>) {
        val from = DateFormat.dateFromTimestamp(range.lower.toSec(), "d MMM")
        val to = DateFormat.dateFromTimestamp(range.upper.toSec(), "d MMM")
        viewBinding?.toolbar?.subtitle = "$from - $to"
    }

    /**
     * The stack trace is always printed; a toast appears only when the message is non-null.
     */
    override fun showError(throwable: Throwable) {
        throwable.printStackTrace()
        throwable.message?.let { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }
    }

    override fun displayProgress(status: Boolean) {
        viewBinding?.swipeToRefresh?.isRefreshing = status
    }

    override fun showGroup(group: Group) {
        // The title is set on the toolbar's message queue. If the view has been destroyed by then,
        // viewBinding is null and nothing happens.
        viewBinding?.toolbar?.post {
            viewBinding?.toolbar?.title = group.fullName
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.weekly_journal_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The calendar item asks the presenter, which replies through openCalendar. The super result
     * is returned for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.calendar -> presenter.onCalendarClicked()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The initial selection is shifted by dateFromUTC for the picker. The value the picker returns
     * goes to onWeekChanged without a shift.
     */
    override fun openCalendar(selectedDate: Long, studyYear: CalendarConstraints) {
        val picker = MaterialDatePicker.Builder.datePicker()
            .setCalendarConstraints(studyYear)
            .setSelection(dateFromUTC(selectedDate))
            .build()

        picker.addOnPositiveButtonClickListener { presenter.onWeekChanged(it) }
        picker.show(childFragmentManager, "")
    }

    /**
     * Shifts the timestamp by the zone offset in effect at the given date. For example,
     * in a zone at UTC+3 this adds 10 800 000 ms.
     */
    private fun dateFromUTC(date: Long) = date + Calendar.getInstance().timeZone.getOffset(date)

    private fun showLessonActionDialog(lessonSubjectWorks: LessonSubjectWorks) {
        val bottomSheetDialogFragment =
            LessonSubjectActionBottomSheetDialogFragment.newInstance(this, lessonSubjectWorks)
        // Showing may throw, for example after the fragment's state has been saved. The error is
        // printed and no sheet appears.
        try {
            bottomSheetDialogFragment.show(
                childFragmentManager,
                "LessonActionBottomSheetDialogFragment"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onLessonClick(lessonWorks: LessonSubjectWorks, view: View?) {
        view?.let { Log.logViewAction(humanScreenName, it) }
        showLessonActionDialog(lessonWorks)
    }

    /**
     * Opens details only when the lesson has an id.
     */
    override fun lessonPageClick(lessonWorks: LessonSubjectWorks, view: View?) {
        view?.let { Log.logViewAction(humanScreenName, it) }
        lessonWorks.id?.let { openLessonDetails(it) }
    }

    override fun addHomeWorkClick(lessonWorks: LessonSubjectWorks, view: View?) {
        view?.let { Log.logViewAction(humanScreenName, it) }
        presenter.addHomeWorkClick(lessonWorks)
    }

    override fun addWorkClick(lessonWorks: LessonSubjectWorks, view: View?) {
        view?.let { Log.logViewAction(humanScreenName, it) }
        presenter.addWorkClick(lessonWorks)
    }

    /**
     * Returns true, so the long click is consumed after details open.
     */
    override fun onLessonLongClick(lessonId: Long, view: View?): Boolean {
        view?.let { Log.logViewAction(humanScreenName, it) }
        openLessonDetails(lessonId)
        return true
    }

    /**
     * Shared by the three cannot-edit or cannot-add warnings: only the title varies, and the
     * message is always R.string.read_only_descr.
     */
    override fun showWarningDialog(title: String) {
        val alertDialog = AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(getString(R.string.read_only_descr))
            .setIcon(R.drawable.ic_report_problem)
            .setCancelable(true)
            .setNegativeButton(R.string.cancell, null)
            .setPositiveButton(
                getString(R.string.send),
                null)
            .create()
        alertDialog.show()
    }

    override fun showEditMarkWarning() {
        val title = getString(R.string.cant_edit_mark)
        showWarningDialog(title)
    }

    override fun showCantAddWorkWarning() {
        val title = getString(R.string.cant_add_mework)
        showWarningDialog(title)
    }

    override fun showCantAddHomeworkWarning() {
        val title = getString(R.string.cant_add_homework)
        showWarningDialog(title)
    }

    private fun openLessonDetails(lessonId: Long) {
        // Does nothing while the fragment has no context.
        context?.let { LessonDetailsActivity.open(it, lessonId, "JournalDetailsActivity") }
    }

    /**
     * Builds the item list in three steps. First come the allowed marks. Next, when some marks are
     * allowed and the work type is not one of the four system types, four TestSystemItems are put
     * in front. Last, when log entries are permitted, a divider and four LogEntryItems are added
     * at the end. For example, an "Exam" with five allowed marks gives nine items, with no log
     * entries and no double marks.
     */
    override fun showSelectMarkDialog(
        cellBinding: ItemMarkBinding,
        itemView: View,
        cell: Cell,
        allowedMarks: List<ru.jaltatec.teacherjournal.core.network.models.Mark>,
        dialogCallback: MarkDialogCallback,
        doubleMarkMode: Boolean,
        work: Work?
    ) {

        // A tap while a popup is already open is ignored.
        if (!selectMarkDialogIsActive) {
            val items = mutableListOf<BaseItem>()
            items.addAll(allowedMarks)

            // двойные оценки доступны, если gradesLimit выбранной работы больше 1
            var doubleMarkEnabled = work?.gradesLimit ?: 0 > 1

            // These three work types always turn double marks off, whatever the grades limit.
            when (work?.workType) {
                "PeriodMark",
                "Exam",
                "PeriodFinalMark" -> {
                    doubleMarkEnabled = false
                }
            }

            // The same three work types also hide log entry items.
            val logEntryEnabled = when (work?.workType) {
                "PeriodMark",
                "Exam",
                "PeriodFinalMark" -> false
                else -> true
            }

            // With no allowed marks, the popup offers only log entries.
            val onlyLogentryEnabled = items.isEmpty()

            val systemMarksValuesLessonWorkTypes = arrayListOf(
                "LPEEffortsWork",
                "LPELateWork",
                "LPEParticipationWork",
                "LSWork"
            )
            // Index 0 puts the system items before the allowed marks.
            if (!onlyLogentryEnabled && !systemMarksValuesLessonWorkTypes.contains(work?.workType)) {
                items.addAll(0, listOf(
                    TestSystemItem("Н/А", "Bad"),
                    TestSystemItem("ОСВ", "Good"),
                    TestSystemItem("НЗ", "Bad"),
                    TestSystemItem("ЗЧ", "Good")
                ))
            }
            if (logEntryEnabled) {
                items.addAll(listOf(
                    VerticalDivider(),
                    LogEntryItem("Н"),
                    LogEntryItem("П"),
                    LogEntryItem("Б"),
                    LogEntryItem("О")
                ))
            }
                // The delete button appears when the cell has a mark of either kind that the user
                // may edit.
                selectMarkPopup = SelectMarkPopupWindow.builder(requireContext())
                    .callback(dialogCallback)
                    .items(items)
                    .view(R.layout.dialog_select_mark)
                    .setTouchable(true)
                    .focusable(true)
                    .width(ViewGroup.LayoutParams.MATCH_PARENT)
                    .height(DimenUtils.dpToPx(150))
                    .isDoubleMark(doubleMarkMode)
                    .deleteButton(cell.hasMarks() && cell.hasEditPermission() || cell.hasLogEntryMarks() && cell.hasLogEntryEditPermission())
                    .doubleMarkEnabled(doubleMarkEnabled)
                    .logentryEnabled(logEntryEnabled)
                    .logentryExists(cell.logEntryMark != null)
                    .onlyLogentryEnabled(onlyLogentryEnabled)
                    .build()
            selectMarkPopup?.setBackgroundDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.mark_background_gradient_normal
                )
            )
            cellBinding.mark.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.deep_sky_blue
                )
            )
            // On dismiss, the callback is notified, the guard is cleared and the other rows are
            // unblurred.
            selectMarkPopup?.setOnDismissListener {
                dialogCallback.onDismissDialog()
                selectMarkDialogIsActive = false
                studentsMarksAdapter.unBlurHolders()
            }
            // Anchored below the tapped cell, offset by 1 pixel vertically.
            selectMarkPopup?.showAsDropDown(itemView, 0, 1, Gravity.FILL_VERTICAL)
            selectMarkDialogIsActive = true
        }
    }
    override fun addLessonWork(work: Work) {
        AddLessonWorkActivity.open(this, work)
    }

    override fun blurOtherHolders(parentViewHolder: StudentCellsViewHolder) {
        studentsMarksAdapter.blurOtherHolders(parentViewHolder)
    }

    /**
     * Opens the dialog and also logs the action "clickPlane".
     */
    override fun onShowUserEntryPointsClick(entryPoints: Collection<UserEntryPoint>) {
        showEntryPointsDialog(entryPoints)
        logMessengerEntryPoint("clickPlane")
    }

    override fun showEntryPointsDialog(entryPoints: Collection<UserEntryPoint>) {
        SelectEntryPointDialog.newInstance(entryPoints, this)
            .show(childFragmentManager, "SelectEntryPointBottomSheetDialogFragment")
    }

    override fun onEntryPointSelected(entryPoint: UserEntryPoint) {
        presenter.onEntryPointSelected(entryPoint)
    }

    override fun openChats() {
        // Opens MainActivity with "activePage" set to 1. FLAG_ACTIVITY_SINGLE_TOP reuses that
        // activity when it is already on top.
        Intent(context, MainActivity::class.java).apply {
            putExtra("activePage", 1)
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(this)
        }
    }

    override fun openChatDetails(jid: String) {
        ChatDetailsActivity.open(this, jid)
    }

    override fun logMessengerEntryPoint(action: String) {
        Log.logMessengerEntryPoint(this, action)
    }

    override fun onDestroyView() {
        // The popup is dismissed and released before the view goes away. The binding is cleared
        // only after super.onDestroyView.
        closeSelectMarkDialog()
        selectMarkPopup = null
        super.onDestroyView()
        viewBinding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is detached on every destroy. The presenter itself is destroyed only when the
        // host activity is finishing.
        presenter.onViewAttached(null)
        if (activity?.isFinishing == true) {
            presenter.destroy()
        }
    }

    /**
     * Intentionally empty.
     */
    override fun baseItemClicked(baseItem: BaseItem?, view: View?, pos: Int?) {}
}
