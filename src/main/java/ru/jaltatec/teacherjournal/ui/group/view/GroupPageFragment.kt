/*
 * Shows a group's posts in a grid list and sends user actions to an injected presenter, which
 * calls back through the GroupPageView methods to update the screen. The order of calls matters:
 * onCreate injects the presenter and reaction config, and onViewCreated wires the views, attaches
 * the presenter and hands it the host activity's intent. onDestroyView clears the binding and
 * detaches the presenter. The adapter gets this fragment as both its click listener and its
 * load-more callback, so taps, paging and reactions all come back here and go on to the presenter.
 */
package ru.jaltatec.teacherjournal.ui.group.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.pgreze.reactions.ReactionPopup
import com.github.pgreze.reactions.ReactionsConfig
import javax.inject.Inject
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.database.entity.Attachment
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.core.network.models.Likes
import ru.jaltatec.teacherjournal.core.network.models.Post
import ru.jaltatec.teacherjournal.core.network.models.wrappers.Auditory
import ru.jaltatec.teacherjournal.core.openUrl
import ru.jaltatec.teacherjournal.core.setVisibility
import ru.jaltatec.teacherjournal.core.utils.Log
import ru.jaltatec.teacherjournal.core.utils.ReactionFactory
import ru.jaltatec.teacherjournal.core.view.BaseFragment
import ru.jaltatec.teacherjournal.core.view.BaseItem
import ru.jaltatec.teacherjournal.core.view.LoadMoreCallback
import ru.jaltatec.teacherjournal.databinding.FragmentGroupPageBinding
import ru.jaltatec.teacherjournal.ui.group.post.view.CreatePostActivity
import ru.jaltatec.teacherjournal.ui.group.post.view.PostDetailsActivity
import ru.jaltatec.teacherjournal.ui.group.presenter.GroupPagePresenter
import ru.jaltatec.teacherjournal.ui.group.view.adapter.GroupPostsAdapter
import ru.jaltatec.teacherjournal.ui.group.view.adapter.PostItemDecoration
import ru.jaltatec.teacherjournal.ui.group.view.adapter.PostViewHolder
import ru.jaltatec.teacherjournal.ui.journal.view.diffUtil.BaseItemDiffCallback

class GroupPageFragment : BaseFragment(), GroupPageView,
    PostViewHolder.PostClickListener, LoadMoreCallback {

    /**
     * Non-null only between onCreateView and onDestroyView; methods that touch it use safe calls,
     * so they do nothing once it is cleared.
     */
    private var viewBinding: FragmentGroupPageBinding? = null
    override val humanScreenName = "GroupPageFragment"

    @Inject
    lateinit var presenter: GroupPagePresenter

    @Inject
    lateinit var config: ReactionsConfig

    /**
     * Created once per fragment instance, so it outlives a destroyed view and is attached again to
     * the new RecyclerView in initViews.
     */
    override val groupPostsAdapter = GroupPostsAdapter(arrayListOf(), this, 25, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before onViewCreated, because reading the lateinit presenter or config before
        // injection throws.
        AppComponentManager.initGroupPageActivityComponent(requireContext())
            .inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = FragmentGroupPageBinding.inflate(layoutInflater, container, false)
        return viewBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are wired before the presenter is attached, so the RecyclerView already has its
        // adapter when the presenter starts pushing data.
        initViews(viewBinding)
        presenter.onViewAttached(this)

        // Skipped when the fragment has no host activity or that activity has no intent.
        activity?.intent?.let { intent ->
            presenter.handleIntent(intent)
        }
    }

    private fun initViews(binding: FragmentGroupPageBinding?) {
        // Reads the field binding and does nothing when it is null.
        viewBinding?.let { binding ->
            // Hide the FAB while scrolling down, show it again when scrolling up
            binding.postsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // A positive dy means the list moved toward later items. The visibility checks
                    // stop hide or show from being called again on every scroll event.
                    if (dy > 0 && binding.fab.visibility == View.VISIBLE) {
                        binding.fab.hide()
                    } else if (dy < 0 && binding.fab.visibility != View.VISIBLE) {
                        binding.fab.show()
                    }
                }
            })

            (binding.postsRecyclerView.layoutManager as GridLayoutManager).apply {
                spanSizeLookup = presenter.spanSizeLookUp(spanCount)
                binding.postsRecyclerView.layoutManager = this
            }

            binding.fab.setOnClickListener {
                presenter.onCreatePostClicked()
                Log.logViewAction(humanScreenName, it)
            }

            binding.swipeToRefresh.setOnRefreshListener {
                presenter.reloadPosts()
                Log.logViewAction(humanScreenName, binding.swipeToRefresh)
            }

            binding.postsRecyclerView.apply {
                adapter = groupPostsAdapter
                addItemDecoration(PostItemDecoration())
            }

        }
    }

    override fun displayTitle(name: String) {
        activity?.title = name
    }

    override fun showPosts(items: ArrayList<BaseItem>) {
        // The diff compares the adapter's current list with the new one, so only rows that changed
        // are updated. The list is swapped before the dispatch so that rebinds read the new data.
        val result = DiffUtil.calculateDiff(
            BaseItemDiffCallback(groupPostsAdapter.items, items)
        )
        groupPostsAdapter.items = items
        result.dispatchUpdatesTo(groupPostsAdapter)
    }

    override fun displayItemsLoadingInProgress(visibility: Boolean) {
        groupPostsAdapter.displayItemsLoadingInProgress(visibility)
    }

    override fun displayProgress(status: Boolean) {
        viewBinding?.swipeToRefresh?.isRefreshing = status
    }

    override fun displayNoData(visibility: Boolean, text: String) {
        viewBinding?.noData?.also {
            it.setVisibility(visibility)
            it.setText(text)
        }
    }

    override fun showError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    override fun openPostDetails(post: Post) {
        context?.let { PostDetailsActivity.open(it, post) }
    }

    override fun onPostMenuClick(view: View, data: Post?) {
    }

    override fun createPost(auditory: Auditory) {
        CreatePostActivity.open(this, auditory)
        Log.logPostCreate(humanScreenName, "create", auditory.topicForCreate, 0)
    }

    override fun onAttachmentClick(view: View, attachment: Attachment) {
        val intent = Intent(Intent.ACTION_VIEW)

        // The match ignores case, so "PDF" also gets the explicit MIME type; any other file passes
        // only its URI.
        if (attachment.extension.equals("pdf", true)) {
            intent.setDataAndType(Uri.parse(attachment.fileLink), "application/pdf")
        } else {
            intent.data = Uri.parse(attachment.fileLink)
        }

        // The title is null if the fragment is detached; the NEW_TASK flag is set on the chooser
        // intent, not on the inner one.
        val chooser = Intent.createChooser(intent, context?.getString(R.string.open_with))
        chooser.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        sendIntent(chooser)
    }

    override fun onPostImageClick(previewUrl: String) {
        presenter.onPostImageClick(previewUrl)
    }

    override fun openUrl(url: String?) {
        url?.let { activity?.openUrl(it) }
    }

    private fun sendIntent(intent: Intent) {
        startActivity(intent)
    }

    override fun onReactionClick(postId: Long, likes: Likes) {
        presenter.onReactionClick(postId, likes.externalId, likes.userVote)
    }

    override fun onReactionLongClick(view: View, event: MotionEvent?, postId: Long, externalId: String?): Boolean {
        // Returns true even without a context, so the long-click is always reported as consumed.
        val ctx = context ?: return true

        // A negative position means no reaction was picked; the lambda returns true in both cases.
        val onReaction = { position: Int ->
            if (position >= 0){
                val reaction = ReactionFactory.getReactionByPosition(position)
                presenter.onReactionSelected(postId, externalId, reaction)
            }
            true
        }

        // Logs only when the popup becomes visible; a null externalId is logged as an empty
        // string.
        val onShowReactionPopup = { isShowing: Boolean ->
            if (isShowing) logReaction(postId, externalId ?: "", "view_reactions")
        }

        ReactionPopup(
            ctx,
            config,
            onReaction,
            onShowReactionPopup
        ).let {
            // The popup is driven only by the forwarded touch event, so with a null event nothing
            // is shown.
            if (event != null) it.onTouch(view, event)
        }

        return true
    }

    override fun logReaction(postId: Long, externalId: String, action: String, reaction: Likes.ReactionType?) {
        Log.logLike(humanScreenName, action, reaction, postId)
    }

    /**
     * The item passed in is ignored; the presenter decides what the next page is.
     */
    override fun loadMore(baseItem: BaseItem) {
        presenter.loadMore()
    }

    /**
     * Only Post items open details; taps on any other item kind are ignored.
     */
    override fun baseItemClicked(baseItem: BaseItem?, view: View?, pos: Int?) {
        if (baseItem is Post) openPostDetails(baseItem)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared before the presenter detaches, so late callbacks that touch the
        // binding do nothing, while the adapter is kept for the next view.
        viewBinding = null
        presenter.onViewDetached()
    }
}
