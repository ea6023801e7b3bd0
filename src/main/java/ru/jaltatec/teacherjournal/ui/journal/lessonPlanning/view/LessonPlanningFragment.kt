/*
 * Shows the lessons of a reporting period and forwards user actions to the presenter, which calls
 * back through the LessonPlanningView methods. onCreate injects the presenter and enables the
 * menu. onViewCreated binds the layout, gives the list the presenter's adapter, wires
 * pull-to-refresh, attaches this view and hands over the activity's intent. The presenter's
 * callbacks scroll the list, set titles, open other screens, or toggle the placeholder and
 * spinner. onDestroyView drops the binding, and onDestroy detaches the view.
 */
package ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.view

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import javax.inject.Inject
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.setVisibility
import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.ReportingPeriod
import ru.jaltatec.teacherjournal.core.database.entity.Subject
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.core.view.BaseFragment
import ru.jaltatec.teacherjournal.databinding.FragmentLessonPlanningBinding
import ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.presenter.LessonPlanningPresenter
import ru.jaltatec.teacherjournal.ui.journal.view.JournalDetailsActivity
import ru.jaltatec.teacherjournal.ui.journal.view.dialog.SelectPeriodBottomSheetDialogFragment
import ru.jaltatec.teacherjournal.ui.lesson.view.AddLessonWorkActivity
import ru.jaltatec.teacherjournal.ui.lesson.view.EditLessonWorkActivity
import ru.jaltatec.teacherjournal.ui.lesson.view.ManageLessonActivity

/**
 * The lesson planning screen's content, placed by the layout of [LessonPlanningActivity]: the
 * lessons of the selected reporting period with their themes and homework. The presenter is the
 * one of the activity's component and reads the activity's intent (group and subject).
 */
class LessonPlanningFragment : BaseFragment(R.layout.fragment_lesson_planning), LessonPlanningView {

    /**
     * Set in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: LessonPlanningPresenter

    /**
     * Nullable because it exists only between onViewCreated and onDestroyView. Every later use
     * goes through ?. and does nothing once it is null.
     */
    private var viewBinding: FragmentLessonPlanningBinding? = null

    override val humanScreenName = "LessonPlanningScreen"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen here, before onViewCreated reads the presenter.
        AppComponentManager.initLessonPlanningComponent(requireContext().applicationContext).inject(this)
        // Without this, onCreateOptionsMenu is not called and the period and journal items never
        // appear.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding = FragmentLessonPlanningBinding.bind(view)
        viewBinding?.lessonPlanningRecyclerView?.adapter = presenter.adapter
        viewBinding?.swipeToRefresh?.setOnRefreshListener { presenter.requestLessons() }
        // The view is attached before handleIntent runs. A fragment with no activity passes a null
        // intent.
        presenter.onViewAttached(this)
        presenter.handleIntent(activity?.intent)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.lesson_planning_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handled items return true; any other id falls through to the base class.
        when (item.itemId) {
            R.id.reportingPeriod -> presenter.changePeriod()
            R.id.journal -> presenter.openJournalDetails()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Offset 0 puts the row at the list's top edge, so moveToItem(3) shows row 3 first. With any
     * layout manager other than LinearLayoutManager, the cast fails and nothing scrolls.
     */
    override fun moveToItem(position: Int) {
        (viewBinding?.lessonPlanningRecyclerView?.layoutManager as? LinearLayoutManager)
            ?.scrollToPositionWithOffset(position, 0)
    }

    /**
     * Only an AppCompatActivity with a support action bar gets the subtitle; otherwise the call
     * does nothing.
     */
    override fun displayReportingPeriod(reportingPeriod: ReportingPeriod) {
        (activity as? AppCompatActivity)?.supportActionBar?.subtitle =
            reportingPeriod.getLocalizedNameWithNumber(requireContext())
    }

    // The activity's title: the action bar, set up after this fragment is inflated, takes it.
    override fun showGroupAndSubject(group: Group, subject: Subject) {
        // For a group named 7A and a subject named Math, the title reads "7A, Math".
        activity?.title = "${group.fullName}, ${subject.name}"
    }

    override fun showReportingPeriodSelector(reportingPeriods: List<ReportingPeriod>) {
        // Shown through childFragmentManager, so the sheet belongs to this fragment; the sheet
        // receives the presenter along with the periods.
        SelectPeriodBottomSheetDialogFragment.newInstance(reportingPeriods, presenter)
            .show(childFragmentManager, SelectPeriodBottomSheetDialogFragment.TAG)
    }

    override fun addHomeWork(work: Work) {
        AddLessonWorkActivity.open(this, work)
    }

    override fun editWork(work: Work) {
        EditLessonWorkActivity.open(this, work)
    }

    override fun manageTheme(lesson: Lesson) {
        ManageLessonActivity.open(this, lesson)
    }

    override fun displayNoData(visibility: Boolean) {
        // The list always gets the negated flag of the placeholder.
        viewBinding?.noData?.setVisibility(visibility)
        viewBinding?.lessonPlanningRecyclerView?.setVisibility(!visibility)
    }

    override fun openJournalDetails(group: Group, subject: Subject, work: Work?) {
        JournalDetailsActivity.open(requireContext(), group, subject, work = work)
    }

    // The presenter's errors carry the message meant for the user.
    override fun showError(throwable: Throwable) {
        throwable.printStackTrace()
        // A throwable without a message is only printed, with no toast.
        throwable.message?.let { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }
    }

    override fun displayProgress(display: Boolean) {
        viewBinding?.swipeToRefresh?.isRefreshing = display
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped to stop it holding
        // destroyed views.
        viewBinding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter belongs to the activity's component: it is released only when the
        // activity finishes for good.
        presenter.onViewAttached(null)
        // A null activity counts as not finishing, so destroy is skipped in that case.
        if (activity?.isFinishing == true) {
            presenter.destroy()
        }
    }
}
