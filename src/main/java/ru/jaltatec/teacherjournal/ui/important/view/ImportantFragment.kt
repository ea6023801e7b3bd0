/*
 * Shows the important feed: a grid list that ImportantPresenter fills through the ImportantView
 * callbacks, with list taps sent back to the presenter or to detail screens. The presenter is
 * injected in onCreate, attached in onViewCreated and detached in onDestroyView. The view binding
 * exists only between onCreateView and onDestroyView, so view work outside that span is skipped.
 * Post and lesson-trouble details open in a child fragment inside detailsContainer when the layout
 * has one, and in a separate activity otherwise. Dialogs handle the audience filter, the classroom
 * choice for the messenger entry point, post menus and the reaction popup.
 */
package ru.jaltatec.teacherjournal.ui.important.view

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.PopupMenu
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager

import com.github.pgreze.reactions.ReactionPopup
import com.github.pgreze.reactions.ReactionsConfig

import java.io.Serializable

import javax.inject.Inject

import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.openUrl
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.database.entity.Attachment
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.core.fragment.MainScreenFragment
import ru.jaltatec.teacherjournal.core.fragment.SchoolChangeListener
import ru.jaltatec.teacherjournal.core.network.models.Likes
import ru.jaltatec.teacherjournal.core.network.models.Post
import ru.jaltatec.teacherjournal.core.network.models.School
import ru.jaltatec.teacherjournal.core.network.models.wrappers.Auditory
import ru.jaltatec.teacherjournal.core.network.response.Classroom
import ru.jaltatec.teacherjournal.core.network.response.ImportantMessengerEntryPoint
import ru.jaltatec.teacherjournal.core.utils.Log
import ru.jaltatec.teacherjournal.core.utils.ReactionFactory
import ru.jaltatec.teacherjournal.core.view.BaseItem
import ru.jaltatec.teacherjournal.core.view.LoadMoreCallback
import ru.jaltatec.teacherjournal.databinding.FragmentImportantBinding
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.ChatDetailsActivity
import ru.jaltatec.teacherjournal.ui.group.post.view.AuditoryListDialogFragment
import ru.jaltatec.teacherjournal.ui.group.post.view.CreatePostActivity
import ru.jaltatec.teacherjournal.ui.group.post.view.PostDetailsActivity
import ru.jaltatec.teacherjournal.ui.group.post.view.PostDetailsFragment
import ru.jaltatec.teacherjournal.ui.group.post.view.adapter.AuditoryAdapter
import ru.jaltatec.teacherjournal.ui.group.post.view.adapter.AuditoryViewHolder
import ru.jaltatec.teacherjournal.ui.group.view.adapter.PostItemDecoration
import ru.jaltatec.teacherjournal.ui.group.view.adapter.PostViewHolder
import ru.jaltatec.teacherjournal.ui.important.data.HeaderWithActionItem
import ru.jaltatec.teacherjournal.ui.important.data.ImportantMessengerEntryPointWrapper
import ru.jaltatec.teacherjournal.ui.important.data.IndicatorItem
import ru.jaltatec.teacherjournal.ui.important.data.PostHeaderWithActionItem
import ru.jaltatec.teacherjournal.ui.important.presenter.ImportantItemClickListener
import ru.jaltatec.teacherjournal.ui.important.presenter.ImportantPresenter
import ru.jaltatec.teacherjournal.ui.important.troubledetails.view.LessonTroubleDetailsActivity
import ru.jaltatec.teacherjournal.ui.important.troubledetails.view.LessonTroubleDetailsFragment
import ru.jaltatec.teacherjournal.ui.important.view.adapter.ImportantAdapter
import ru.jaltatec.teacherjournal.ui.important.view.adapter.PostsHeaderItemWithActionHolder
import ru.jaltatec.teacherjournal.ui.main.view.MainActivity

/**
 * Implements every listener the adapter, its holders and the dialogs call back into, so this one
 * object both receives clicks and renders the presenter's output.
 */
class ImportantFragment : MainScreenFragment(), ImportantView,
    SchoolChangeListener,
    PostViewHolder.PostClickListener,
    LoadMoreCallback,
    ImportantItemClickListener,
    PostsHeaderItemWithActionHolder.ClickListener,
    AuditoryViewHolder.ClickListener,
    ImportantSelectEntryPointDialog.ImportantEntryPointSelectListener,
    Log.MetricsScreen {

    /**
     * Set only in onCreate, and only when the host is a MainActivity whose component is created;
     * it must be set before onViewCreated reads it.
     */
    @Inject
    lateinit var presenter: ImportantPresenter

    /**
     * Passed to each ReactionPopup built in onReactionLongClick.
     */
    @Inject
    lateinit var config: ReactionsConfig

    /**
     * Created with the fragment rather than the view, so it outlives view recreation, and lists
     * submitted before the RecyclerView takes it are not lost. This fragment is passed as both of
     * its listeners.
     */
    override val importantAdapter = ImportantAdapter(this, this)
    /**
     * Non-null only from onCreateView until onDestroyView; every use goes through ?. so calls made
     * without a view do nothing.
     */
    private var viewBinding: FragmentImportantBinding? = null
    /**
     * Kept so hideSelectAuditoryDialog can dismiss the latest dialog; each
     * showSelectAuditoryDialog replaces it.
     */
    var dialog: AuditoryListDialogFragment? = null

    /**
     * Screen name passed to every Log call in this class.
     */
    override val humanScreenName: String = "ImportantFragment"

    override val name: String = "ImportantFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as MainActivity?)?.let {
            // The injector may come back null, and then injection is skipped.
            AppComponentManager.initMainActivityComponent(it)?.inject(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root itself.
        viewBinding = FragmentImportantBinding.inflate(inflater, container, false)
        return viewBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is attached before the list is set up; this works because showData writes
        // to the adapter field, not to the RecyclerView.
        presenter.onViewAttached(this)
        initViews()
    }

    private fun initViews() {
        viewBinding?.apply {
            swipeToRefresh.setColorSchemeResources(R.color.black, R.color.orange)
            // Pull-to-refresh reloads everything through the presenter and logs the gesture.
            swipeToRefresh.setOnRefreshListener {
                presenter.reloadAll()
                Log.logViewAction(humanScreenName, swipeToRefresh)
            }
            (recyclerView.layoutManager as GridLayoutManager).apply {
                this.spanSizeLookup = presenter.spanSizeLookUp(spanCount)
            }
            recyclerView.adapter = importantAdapter
            // A new RecyclerView comes with each view, so adding the decoration here does not
            // stack duplicates.
            recyclerView.addItemDecoration(PostItemDecoration())
        }
    }

    override fun onSchoolChanged(school: School) {
        presenter.schoolChanged(school)
    }

    override fun showMessage(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    override fun showData(items: ArrayList<BaseItem>) {
        importantAdapter.submitList(items)
    }

    override fun rebindPostsHeader(auditory: Auditory) {
        // Takes the first posts header only. If none exists, header is null, indexOf returns -1
        // and the apply block is skipped.
        val header = importantAdapter.currentList.filterIsInstance<PostHeaderWithActionItem>().firstOrNull()
        val headerIndex = importantAdapter.currentList.indexOf(header)
        // The header is changed in place and redrawn with notifyItemChanged, because submitting
        // the same list would let the diff see no change.
        header?.apply {
            this.auditory = auditory
            importantAdapter.notifyItemChanged(headerIndex)
        }
    }

    override fun displayItemsLoadingInProgress(visibility: Boolean) {
        importantAdapter.displayItemsLoadingInProgress(visibility)
    }

    override fun showError(throwable: Throwable) {
        throwable.printStackTrace()
        context?.let {
            // Falls back to toString when the throwable has no localized message.
            Toast.makeText(it, throwable.localizedMessage ?: throwable.toString(), Toast.LENGTH_LONG).show()
        }
    }

    override fun displayProgress(status: Boolean) {
        viewBinding?.swipeToRefresh?.isRefreshing = status
    }

    override fun showNoHomeWorksDetails(indicatorItem: IndicatorItem) {
        // detailsContainer is null in layouts that lack it, which selects the single-pane path
        // that opens an activity.
        if (viewBinding?.detailsContainer != null) {
            // A fresh component, so the new list does not share the scoped presenter of an earlier one.
            AppComponentManager.killLessonTroubleDetailsComponent()
            val detailsFragment = LessonTroubleDetailsFragment()
            // Outside its own activity the fragment cannot read the reason from the host.
            detailsFragment.reason = "NoHomeWork"
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.detailsContainer, detailsFragment)
            // Committed now so the fragment is attached before getStoredLessonTroubles runs on it
            // on the next line; allowing state loss lets this run after state is saved.
            transaction.commitNowAllowingStateLoss()
            detailsFragment.getStoredLessonTroubles("NoHomeWork")
        } else {
            context?.let { LessonTroubleDetailsActivity.open(it, "NoHomeWork") }
        }
    }

    override fun showNoMarksDetails(indicatorItem: IndicatorItem) {
        // Same flow as showNoHomeWorksDetails, with the reason "NoMark".
        if (viewBinding?.detailsContainer != null) {
            AppComponentManager.killLessonTroubleDetailsComponent()
            val detailsFragment = LessonTroubleDetailsFragment()
            detailsFragment.reason = "NoMark"
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.detailsContainer, detailsFragment)
            transaction.commitNowAllowingStateLoss()
            detailsFragment.getStoredLessonTroubles("NoMark")
        } else {
            context?.let { LessonTroubleDetailsActivity.open(it, "NoMark") }
        }
    }

    override fun showPostDetails(post: Post, view: View?) {
        if (viewBinding?.detailsContainer != null) {
            // A fresh component, so the new post does not get the scoped presenter of the one shown before.
            AppComponentManager.killPostDetailsComponent()
            val detailsFragment = PostDetailsFragment()
            // The post goes under the key "post", the same key the activity path uses for its
            // extra.
            detailsFragment.arguments = bundleOf("post" to post)
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.detailsContainer, detailsFragment)
            transaction.commitNowAllowingStateLoss()
        } else {
            val intent = Intent(activity, PostDetailsActivity::class.java)
            // The cast selects the Serializable overload of putExtra.
            intent.putExtra("post", post as Serializable)
            startActivity(intent)
        }
    }

    override fun showHowToAddPostDescription() {
        context?.let {
            AlertDialog.Builder(it)
                .setTitle(it.getString(R.string.how_to_add))
                .setMessage(it.getString(R.string.how_to_add_post_msg))
                .setCancelable(true)
                .setPositiveButton(
                    it.getString(android.R.string.ok)
                ) { dialog, _ -> dialog.dismiss() }
                .create()
                .show()
        }
    }

    override fun openCreatePostView(auditory: Auditory?) {
        // Logs the create action with the audience's topic, or null when no audience is given, and
        // a post id of 0.
        CreatePostActivity.open(this, auditory)
        Log.logPostCreate(humanScreenName, "create", auditory?.topicForCreate, 0L)
    }

    override fun showSelectAuditoryDialog(adapter: AuditoryAdapter) {
        // The adapter's holders call auditoryChanged on this fragment when an audience is picked.
        dialog = AuditoryListDialogFragment.newInstance(adapter)
        dialog?.show(childFragmentManager, "AuditoryListDialogFragment")
    }

    override fun hideSelectAuditoryDialog() {
        // Does nothing when no dialog has been shown.
        dialog?.dismissAllowingStateLoss()
    }

    override fun sendIntent(intent: Intent) {
        startActivity(intent)
    }

    /**
     * Opens the details first, then logs the tap only when a view was passed.
     */
    override fun noMarksClicked(indicator: IndicatorItem, view: View?) {
        showNoMarksDetails(indicator)
        view?.let {
            Log.logViewAction(humanScreenName, it)
        }
    }

    override fun noHomeWorksClicked(indicator: IndicatorItem, view: View?) {
        showNoHomeWorksDetails(indicator)
        view?.let {
            Log.logViewAction(humanScreenName, it)
        }
    }

    override fun createPostClick(auditory: Auditory?) {
        openCreatePostView(auditory)
    }

    override fun filterClick() {
        // With no selected school the list is empty, and the dialog still opens.
        val auditories = Storage.selectedSchool?.getAudiences(requireContext()) ?: listOf()
        val auditoryAdapter = AuditoryAdapter(auditories, this)
        showSelectAuditoryDialog(auditoryAdapter)
    }

    override fun auditoryChanged(view: View?, auditory: Auditory) {
        // The dialog is closed before the presenter applies the new filter.
        hideSelectAuditoryDialog()
        presenter.filterChanged(auditory)
    }

    override fun baseItemClicked(baseItem: BaseItem?, view: View?, pos: Int?) {
        view?.let {
            Log.logViewAction(humanScreenName, it)
        }
        // Only posts, action headers and messenger entry points react; any other type, or null,
        // only gets the view logged.
        when (baseItem) {
            is Post -> {
                showPostDetails(baseItem, null)
            }
            is HeaderWithActionItem -> {
                showHowToAddPostDescription()
            }
            is ImportantMessengerEntryPointWrapper -> {
                logMessengerEntryPoint("clickParentChat")
                showMessengerEntryPointDialog(baseItem.messengerEntryPoint)
            }
        }
    }

    override fun loadMore(baseItem: BaseItem) {
        // The presenter tracks paging itself, so the item that asked for more is not used.
        presenter.loadMore()
    }

    override fun onAttachmentClick(view: View, attachment: Attachment) {
        val fileLinkUri: Uri
        val mimeType: String
        val shareMetadataIntent = Intent(Intent.ACTION_VIEW)
        // Only a "pdf" extension (any case) gets an explicit MIME type so PDF viewers match; other
        // files carry just the URI and the system resolves the type.
        if (attachment.extension.equals("pdf", true)) {
            fileLinkUri = Uri.parse(attachment.fileLink)
            mimeType = "application/pdf"
            shareMetadataIntent.setDataAndType(fileLinkUri, mimeType)
        } else {
            fileLinkUri = Uri.parse(attachment.fileLink)
            shareMetadataIntent.data = fileLinkUri
        }
        // When context is null the chooser title is null.
        val intent = Intent.createChooser(shareMetadataIntent, context?.getString(R.string.open_with))
        // NEW_TASK is set on the chooser before it goes to startActivity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        sendIntent(intent)
    }

    override fun onPostImageClick(previewUrl: String) {
        presenter.onPostImageClick(previewUrl)
    }

    override fun onPostMenuClick(view: View, data: Post?) {
        context?.let {
            val popup = PopupMenu(requireContext(), view)
            popup.inflate(R.menu.post_details)
            // Returns true for every item so the click is consumed; unsubscribe passes the post on
            // even when it is null.
            popup.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.actionUnsubscribe -> {
                        Log.logViewAction(humanScreenName, view)
                        presenter.clubUnsubscribe(data)
                    }
                    R.id.actionCancel -> popup.dismiss()
                }
                true
            }
            popup.show()
        }
    }

    override fun openUrl(url: String?) {
        // A null URL is ignored, as is a call made while detached from an activity.
        if (url != null) {
            activity?.let {
                it.openUrl(url)
            }
        }
    }

    override fun showSuccessUnsubscribe() {
        context?.let {
            AlertDialog.Builder(requireContext())
                .setMessage(R.string.success_unsubscribe_message)
                .setPositiveButton(R.string.close) { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }

    override fun showUnsubscribeError(throwable: Throwable) {
        // Whatever the throwable, the user sees the already-unsubscribed message.
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.already_unsubscribed_message)
            .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    override fun onReactionClick(postId: Long, likes: Likes) {
        // The current vote is sent along with the reaction's externalId so the presenter can
        // decide what the click changes.
        presenter.onReactionClick(postId, likes.externalId, likes.userVote)
    }

    override fun onReactionLongClick(
        view: View,
        event: MotionEvent?,
        postId: Long,
        externalId: String?
    ): Boolean {
        // The popup is built only while attached. The triggering touch event is passed to its
        // onTouch so it takes over the ongoing gesture. A negative position is ignored; any other
        // position is mapped to a reaction and sent to the presenter.
        context?.let {
            ReactionPopup(
                requireContext(), config,
                { position ->
                    if (position >= 0) {
                        val reaction = ReactionFactory.getReactionByPosition(position)
                        presenter.onReactionSelected(postId, externalId, reaction)
                    }
                    true
                },
                { opened ->
                    if (opened) logReaction(postId, externalId ?: "", "view_reactions", null)
                }
            ).also { popup ->
                event?.let {
                    popup.onTouch(view, it)
                }
            }
        }
        // The long click is always consumed, even when no popup was built.
        return true
    }

    override fun logReaction(postId: Long, externalId: String, action: String, reaction: Likes.ReactionType?) {
        // externalId is accepted but not logged.
        Log.logLike(humanScreenName, action, reaction, postId)
    }

    override fun logMessengerEntryPoint(action: String) {
        Log.logMessengerEntryPoint(this, action)
    }

    private fun showMessengerEntryPointDialog(importantMessengerEntryPoint: ImportantMessengerEntryPoint?) {
        // The classroom list may be null; the picked classroom comes back through
        // onClassroomSelected.
        ImportantSelectEntryPointDialog
            .newInstance(importantMessengerEntryPoint?.classrooms, this)
            .show(childFragmentManager, "JournalActionBottomSheetDialogFragment")
    }

    override fun onClassroomSelected(classroom: Classroom) {
        presenter.onClassroomSelected(classroom)
    }

    override fun openChatsScreen() {
        (activity as MainActivity).openChatsScreen()
    }

    override fun openChatScreen(jid: String) {
        ChatDetailsActivity.open(this, jid)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared before detaching, so later presenter calls find no view to touch,
        // while the retained adapter still accepts lists.
        viewBinding = null
        presenter.onViewDetached()
    }
}
