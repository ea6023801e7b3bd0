/*
 * Shows the class teacher's journals as a grid list and turns taps on it into navigation. After
 * injection in onCreate, onViewCreated binds the layout and attaches this fragment to the
 * presenter. The presenter then pushes items through showClassTeacherKeys and drives the
 * swipe-refresh spinner through displayProgress. Journal key taps open an action bottom sheet, and
 * other taps open the group page, weekly journal or chats. onDestroy detaches the view, and
 * destroys the presenter only when the host activity is finishing.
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
import ru.jaltatec.teacherjournal.databinding.FragmentClassTeacherJournalListBinding
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.ChatDetailsActivity
import ru.jaltatec.teacherjournal.ui.group.view.GroupPageActivity
import ru.jaltatec.teacherjournal.ui.journal.presenter.ClassTeacherJournalPresenter
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.GroupJournalKeysAdapter
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.GroupMessengerEntryPointItem
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.JournalKeyClickListener
import ru.jaltatec.teacherjournal.ui.journal.view.dialog.JournalActionBottomSheetDialogFragment
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.view.WeeklyJournalActivity
import ru.jaltatec.teacherjournal.ui.main.view.MainActivity

class ClassTeacherJournalsFragment :
        BaseFragment(R.layout.fragment_class_teacher_journal_list),
        ClassTeacherJournalsFragmentView,
        JournalKeyClickListener,
        Log.MetricsScreen {

    // region variables

    @Inject
    lateinit var presenter: ClassTeacherJournalPresenter

    /**
     * Set in onViewCreated and cleared in onDestroyView, so the fragment holds no views once its
     * view is gone; every access goes through ?. for that reason.
     */
    private var viewBinding: FragmentClassTeacherJournalListBinding? = null
    /**
     * Both names hold the same string; humanScreenName is the one passed to Log.logViewAction when
     * a group page is opened.
     */
    override val humanScreenName: String = "ClassTeacherJournalsFragment"
    override val name: String = "ClassTeacherJournalsFragment"

    // endregion

    // region Adapters

    val journalKeysAdapter = GroupJournalKeysAdapter(this)

    // endregion

    // region lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (activity != null) {
            // The host activity must be a MainActivity, since the component is built from it; if
            // initMainActivityComponent returns null, injection is skipped.
            AppComponentManager.initMainActivityComponent((activity!! as MainActivity))?.inject(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding = FragmentClassTeacherJournalListBinding.bind(view)
        initViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }

    // endregion

    // region initialize

    private fun initViews() {
        // The presenter is injected in onCreate, which runs before onViewCreated, so it is ready
        // here.
        presenter.onViewAttached(this)
        (viewBinding?.groupsRecyclerView?.layoutManager as GridLayoutManager).let {
            // The lookup uses the grid's own span count. For example, with 3 spans, header, title,
            // empty-state and messenger rows take all 3 and span the full width, while journal key
            // cells take 1 each and sit three to a row.
            it.spanSizeLookup = getSpanSizeLookUp(it.spanCount)
        }
        // adapters
        viewBinding?.groupsRecyclerView?.adapter = journalKeysAdapter
        // other
        viewBinding?.swipeRefresh?.setOnRefreshListener { presenter.loadJournals() }
    }

    // endregion

    // region control visibility

    override fun showError(throwable: Throwable) {
        // Errors are only printed to the stack trace; nothing is shown to the user.
        throwable.printStackTrace()
    }

    override fun displayProgress(status: Boolean) {
        // Progress is shown as the swipe-refresh spinner; after onDestroyView the binding is null
        // and the call does nothing.
        viewBinding?.swipeRefresh?.isRefreshing = status
    }

    // endregion

    // region JournalKeyClickListener

    override fun onSubjectJournalKeyClick(subjectJournalKey: SubjectJournalKey, group: Group) {
        // Builds a fresh Group whose id comes from the journal key's groupId, falling back to 0
        // when the key or its groupId is null; the other fields are copied from the tapped group.
        val selectedGroup = Group(
                id = subjectJournalKey.journalKey?.groupId ?: 0,
                name = group.name,
                parallel = group.parallel,
                parentId = group.parentId,
                parentName = group.parentName,
                periodGroupId = group.periodGroupId,
                schoolId = group.schoolId,
                topicEventKey = group.topicEventKey
        )
        // A group without a parent name is treated as the parent. For example, a group named 5A
        // with an empty parentName ends up with parentName 5A and name set to the key's subgroup
        // name.
        if (selectedGroup.parentName.isNullOrEmpty()) {
            selectedGroup.parentName = selectedGroup.name
            selectedGroup.name = subjectJournalKey.subGroupName
        }
        showSelectActionDialog(selectedGroup, subjectJournalKey)
    }

    override fun onGroupPageClick(group: Group, view: View) {
        Log.logViewAction(humanScreenName, view)
        GroupPageActivity.open(this, group)
    }

    override fun openChatsScreen() {
        (activity as MainActivity).openChatsScreen()
    }

    override fun openChatScreen(jid: String) {
        ChatDetailsActivity.open(this, jid)
    }

    override fun logMessengerEntryPoint(action: String) {
        Log.logMessengerEntryPoint(this, action)
    }

    /**
     * Only messenger entry point items are handled: the presenter handles the click first, and
     * then the action is logged as clickStudentChat. Any other item is ignored.
     */
    override fun baseItemClicked(baseItem: BaseItem?, view: View?, pos: Int?) {
        when (baseItem) {
            is GroupMessengerEntryPointItem -> {
                presenter.onEntryPointClick(baseItem)
                logMessengerEntryPoint("clickStudentChat")
            }
        }
    }
    // endregion

    override fun onWeeklyJournalClick(group: Group) {
        WeeklyJournalActivity.open(this, group)
    }

    override fun showSelectActionDialog(group: Group, subjectJournalKey: SubjectJournalKey) {
        // The dialog is shown on childFragmentManager, which ties it to this fragment rather than
        // to the activity.
        JournalActionBottomSheetDialogFragment.newInstance(group, subjectJournalKey)
                .show(childFragmentManager, "JournalActionBottomSheetDialogFragment")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view reference is always cleared, but the presenter is destroyed only when the
        // activity itself is finishing.
        presenter.onViewAttached(null)
        if ((activity?.isFinishing) == true) {
            presenter.destroy()
        }
    }

    // region RecyclerViews SpanSizeLookups

    private fun getSpanSizeLookUp(maxSpanCount: Int): GridLayoutManager.SpanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return when (journalKeysAdapter.getItemViewType(position)) {
                        BaseItem.ViewType.GROUP.ordinal -> maxSpanCount
                        BaseItem.ViewType.PRIMARY_JOURNALS_NO_ITEMS.ordinal -> maxSpanCount
                        BaseItem.ViewType.TEACHER_JOURNALS_NO_ITEMS.ordinal -> maxSpanCount
                        BaseItem.ViewType.TEACHER_JOURNALS_SUBGROUP_HEADER.ordinal -> maxSpanCount
                        BaseItem.ViewType.TEACHER_JOURNALS_GROUP_HEADER.ordinal -> maxSpanCount
                        BaseItem.ViewType.GROUP_TITLE.ordinal -> maxSpanCount
                        BaseItem.ViewType.TEACHER_JOURNALS_MESSENGER_ENTRY_POINT.ordinal -> maxSpanCount
                        else -> 1
                    }
                }
            }

    // endregion

    override fun showClassTeacherKeys(items: List<BaseItem>) {
        // Replaces the adapter's contents with the list built by the presenter.
        journalKeysAdapter.submitList(items)
    }
}
