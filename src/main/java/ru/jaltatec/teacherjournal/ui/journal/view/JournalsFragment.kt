/*
 * Shows the teacher's journal keys in a grid backed by GroupJournalKeysAdapter and forwards user
 * actions to JournalsPresenter. The presenter is injected in onCreate and attached to this view in
 * initViews, after which it fills the grid through showPrimaryTeacherKeys and drives the
 * swipe-refresh spinner through displayProgress. Tapping a journal key builds a separate Group and
 * opens the action bottom sheet for it. The binding lives only between onViewCreated and
 * onDestroyView, while the presenter is detached in onDestroy.
 */
package ru.jaltatec.teacherjournal.ui.journal.view

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import javax.inject.Inject

import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.database.customObjects.SubjectJournalKey
import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.core.utils.Log
import ru.jaltatec.teacherjournal.core.view.BaseFragment
import ru.jaltatec.teacherjournal.core.view.BaseItem
import ru.jaltatec.teacherjournal.databinding.FragmentJournalListBinding
import ru.jaltatec.teacherjournal.ui.group.view.GroupPageActivity
import ru.jaltatec.teacherjournal.ui.journal.presenter.JournalsPresenter
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.GroupJournalKeysAdapter
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.JournalKeyClickListener
import ru.jaltatec.teacherjournal.ui.journal.view.dialog.JournalActionBottomSheetDialogFragment
import ru.jaltatec.teacherjournal.ui.main.view.MainActivity

class JournalsFragment : BaseFragment(R.layout.fragment_journal_list), JournalsFragmentView,
    JournalKeyClickListener, Log.MetricsScreen {

    override val humanScreenName = "JournalsFragment"
    override val name = "JournalsFragment"

    @Inject
    lateinit var presenter: JournalsPresenter

    private var viewBinding: FragmentJournalListBinding? = null

    /**
     * Built with the fragment as its click listener and held as a field, so it outlives each view;
     * the span lookup reads its view types.
     */
    val journalKeysAdapter: GroupJournalKeysAdapter = GroupJournalKeysAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (activity != null) {
            // Injection must happen here, before onViewCreated, because initViews uses the
            // presenter at once.
            AppComponentManager.initMainActivityComponent((activity as MainActivity))?.inject(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding = FragmentJournalListBinding.bind(view)

        initViews()
    }

    private fun initViews() {

        // The view is attached before the grid and refresh listener are set up; onDestroy detaches
        // it again by passing null.
        presenter.onViewAttached(this)

        (viewBinding?.groupsRecyclerView?.layoutManager as GridLayoutManager).spanSizeLookup =
            getSpanSizeLookUp((viewBinding?.groupsRecyclerView?.layoutManager as GridLayoutManager).spanCount)

        viewBinding?.groupsRecyclerView?.adapter = journalKeysAdapter
        viewBinding?.swipeRefresh?.setOnRefreshListener {
            // A pull reloads the journals, and the spinner state then follows displayProgress.
            presenter.loadJournals()
        }
    }

    override fun onSubjectJournalKeyClick(subjectJournalKey: SubjectJournalKey, group: Group) {

        // The header and every card of a class share one Group, so the dialog gets a copy. Its id
        // becomes 0 when the key or its groupId is null.
        val selectedGroup = Group(subjectJournalKey.journalKey?.groupId ?: 0, group.name, group.parallel, group.parentId,
            group.parentName, group.periodGroupId, group.schoolId, group.topicEventKey)

        // Without a parent name, the class name moves to parentName and the subgroup's becomes name.
        if (selectedGroup.parentName.isNullOrEmpty()) {
            selectedGroup.parentName = selectedGroup.name
            selectedGroup.name = subjectJournalKey.subGroupName
        }

        showSelectActionDialog(selectedGroup, subjectJournalKey)
    }

    /**
     * Weekly journal clicks are accepted but trigger nothing.
     */
    override fun onWeeklyJournalClick(group: Group) {
    }

    override fun onGroupPageClick(group: Group, view: View) {
        // The click is logged under this screen's name before the group page opens.
        Log.logViewAction(humanScreenName, view)
        GroupPageActivity.open(this, group)
    }

    override fun showSelectActionDialog(group: Group, subjectJournalKey: SubjectJournalKey) {
        JournalActionBottomSheetDialogFragment.newInstance(group, subjectJournalKey).show(childFragmentManager, "JournalActionBottomSheetDialogFragment")
    }

    override fun showError(throwable: Throwable) {
        // Errors are only printed; nothing is shown to the user.
        throwable.printStackTrace()
    }

    override fun displayProgress(status: Boolean) {
        viewBinding?.swipeRefresh?.isRefreshing = status
    }

    // Group headers and empty-state items span the full row
    private fun getSpanSizeLookUp(maxSpanCount: Int): GridLayoutManager.SpanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        // With a span count of 3, for example, a header or empty-state item takes all 3 columns,
        // while each key card takes 1, so three cards share a row.
        override fun getSpanSize(position: Int): Int = if (journalKeysAdapter.getItemViewType(position) == BaseItem.ViewType.GROUP.ordinal) maxSpanCount
        else if (journalKeysAdapter.getItemViewType(position) == BaseItem.ViewType.PRIMARY_JOURNALS_NO_ITEMS.ordinal) maxSpanCount
        else if (journalKeysAdapter.getItemViewType(position) == BaseItem.ViewType.TEACHER_JOURNALS_NO_ITEMS.ordinal) maxSpanCount
        else 1
    }

    override fun baseItemClicked(baseItem: BaseItem?, view: View?, pos: Int?) {

    }

    override fun showPrimaryTeacherKeys(items: List<BaseItem>) {
        // Replaces the adapter's list; the span lookup then uses the new items' view types.
        journalKeysAdapter.submitList(items)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view is not held, and the safe calls on the binding become
        // no-ops until the next onViewCreated.
        viewBinding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached on every destroy but destroyed only when the host activity is
        // finishing.
        presenter.onViewAttached(null)
        if (activity != null && activity!!.isFinishing) presenter.destroy()
    }
}
