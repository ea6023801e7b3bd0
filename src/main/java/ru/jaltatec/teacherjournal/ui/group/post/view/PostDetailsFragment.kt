/*
 * Shows one post with its comments, reactions, attachments and a comment input, acting as the view
 * side of an injected presenter. In onViewCreated the post is taken from the fragment arguments or
 * the host activity's intent and handed to the presenter. The presenter then calls back view
 * methods such as showPost, showPostComments and showLikes, while user actions (send,
 * pull-to-refresh, reactions, loading more comments, unsubscribe) are forwarded to it. The binding
 * exists only between onViewCreated and onDestroyView, so every view update goes through a safe
 * call and does nothing outside that window.
 */
package ru.jaltatec.teacherjournal.ui.group.post.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.github.pgreze.reactions.ReactionPopup
import com.github.pgreze.reactions.ReactionsConfig
import com.google.android.material.snackbar.Snackbar

import javax.inject.Inject

import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.setVisibility
import ru.jaltatec.teacherjournal.core.app.toPx
import ru.jaltatec.teacherjournal.core.database.entity.Attachment
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.core.hideKeyBoard
import ru.jaltatec.teacherjournal.core.network.models.Likes
import ru.jaltatec.teacherjournal.core.network.models.Post
import ru.jaltatec.teacherjournal.core.openUrl
import ru.jaltatec.teacherjournal.core.setTextOrHide
import ru.jaltatec.teacherjournal.core.utils.DateFormat
import ru.jaltatec.teacherjournal.core.utils.Log
import ru.jaltatec.teacherjournal.core.utils.ReactionFactory
import ru.jaltatec.teacherjournal.core.view.BaseFragment
import ru.jaltatec.teacherjournal.core.view.BaseItem
import ru.jaltatec.teacherjournal.core.view.BaseItemAdapter
import ru.jaltatec.teacherjournal.databinding.FragmentPostDetailsBinding
import ru.jaltatec.teacherjournal.ui.group.post.data.Comment
import ru.jaltatec.teacherjournal.ui.group.post.presenter.PostDetailsPresenter
import ru.jaltatec.teacherjournal.ui.group.post.view.adapter.LoadMoreCommentsViewHolder
import ru.jaltatec.teacherjournal.ui.group.post.view.adapter.ShowPrevViewHolder
import ru.jaltatec.teacherjournal.ui.group.post.view.adapter.decoration.PostCommentItemDecoration

/**
 * Besides the view contract, it receives clicks from the load-more and show-previous comment rows
 * through the adapter it owns.
 */
class PostDetailsFragment : BaseFragment(R.layout.fragment_post_details), PostDetailsView, LoadMoreCommentsViewHolder.ClickListener, ShowPrevViewHolder.ClickListener {

    @Inject
    lateinit var presenter: PostDetailsPresenter

    @Inject
    lateinit var config: ReactionsConfig

    override val humanScreenName: String = "PostDetailsFragment"

    /**
     * Set in onViewCreated and cleared in onDestroyView; null means any presenter callback is
     * silently skipped.
     */
    private var viewBinding: FragmentPostDetailsBinding? = null

    /**
     * Created with the fragment rather than the view, so it survives view recreation and is
     * reattached to the new RecyclerView in initViews.
     */
    private val commentsAdapter = BaseItemAdapter(mutableListOf(), this)

    /**
     * Last touch event seen on the like button; OnLongClickListener gets no event, so this is what
     * lets the reaction popup be driven from the touch point.
     */
    private var mevent: MotionEvent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must finish here, because onViewCreated uses presenter and config right away.
        injectThis()
    }

    private fun injectThis() {
        AppComponentManager.initPostDetailsComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding = FragmentPostDetailsBinding.bind(view)

        // The presenter is attached before handlePost, so its callbacks into this view have a
        // target.
        presenter.onViewAttached(this)

        initViews()

        // The post comes first from the "post" argument and otherwise from the host activity's
        // "post" extra. If neither exists, the method returns before handlePost and the screen
        // stays empty.
        val post = if (arguments?.getSerializable("post") != null)
            arguments?.getSerializable("post") as Post
        else {
            activity?.intent?.let {
                if (it.hasExtra("post"))
                    it.getSerializableExtra("post") as Post
                else
                    null
            }
        } ?: return

        presenter.handlePost(post)
    }

    /**
     * The qualified super call selects the default implementation declared in PostDetailsView.
     */
    override fun hidePreviousLoadingProgress(holder: RecyclerView.ViewHolder) =
        super<PostDetailsView>.hidePreviousLoadingProgress(holder)

    override fun showPreviousLoadingProgress(holder: RecyclerView.ViewHolder) =
        super<PostDetailsView>.showPreviousLoadingProgress(holder)

    /**
     * Item clicks from the comments adapter have no effect here.
     */
    override fun baseItemClicked(baseItem: BaseItem?, view: View?, pos: Int?) {
    }

    private fun initViews() {
        viewBinding?.apply {
            // Only the current text is passed on; the field is emptied later, when the presenter
            // calls clearInput.
            commentSendView.setOnSendClickListener {
                presenter.sendComment(commentSendView.getText())
                Log.logViewAction(humanScreenName, it)
            }

            commentSendView.displayAttachAction(false)

            postCommentsRecyclerView.run {
                adapter = commentsAdapter
                addItemDecoration(PostCommentItemDecoration())
            }

            // The refresh spinner is not stopped here; it stays until the presenter calls
            // displayProgress(false).
            postCommentsSwipeRefresh.setOnRefreshListener {
                presenter.reloadComments()
                Log.logViewAction(humanScreenName, postCommentsSwipeRefresh)
            }
        }
    }

    override fun showPost(post: Post) {
        // The same circle crop is applied to the topic logo and to its fallback avatar, so both
        // look the same.
        val defaultOptions = RequestOptions.circleCropTransform()
        viewBinding?.apply {
            postTitleTextView.text = post.title
            postCreatorTextView.text = post.authorName ?: ""
            dateTextView.text = DateFormat.dateFromTimestamp(post.createdDateTime, "dd MMM, HH:mm")
            val multiTransOption1 = Glide.with(context).load(post.topicLogoUrl)
            val multiTransOption2 = Glide.with(context).load(R.drawable.topic_empty_avatar)
            multiTransOption1
                .error(multiTransOption2.apply(defaultOptions))
                .apply(defaultOptions).into(avatarImageView)
            setTextViewHTML(bodyTextView, post.text ?: "")
            val files = post.namedAttachments ?: emptyList()
            displayAttachments(files, filesContainer)
            // The image is shown when previewUrl is non-empty, or else when attachmentFiles is
            // non-empty. In that second case the URL is null or empty, so loadContentImage falls
            // back to the post placeholder.
            contentImageView.run {
                setVisibility(if (!post.previewUrl.isNullOrEmpty())
                    true
                else {
                    val postPostFiles: List<Attachment>? = post.attachmentFiles
                    postPostFiles?.isNotEmpty() ?: false
                })
                loadContentImage(post.previewUrl, this)
                setOnClickListener {
                    post.previewUrl?.let { link ->
                        activity?.openUrl(link)
                    }
                }
            }
            postCommentCountTextView.setTextOrHide(post.commentsCount?.toString())
            // The unsubscribe menu appears only when the flag is exactly true; null counts as
            // false.
            setHasOptionsMenu(post.unsubscribeIsPossible == true)
            val likes = post.likes
            val id = post.id
            // Without both values, the like views keep whatever they showed before.
            if (likes != null && id != null) {
                showLikes(id, likes)
            }
        }
    }

    /**
     * Swaps a URLSpan for a ClickableSpan over the same start, end and flags, so tapping a link
     * goes through openUrl instead of the span's own handling.
     */
    private fun makeLinkClickable(strBuilder: SpannableStringBuilder, span: URLSpan) {
        val start = strBuilder.getSpanStart(span)
        val end = strBuilder.getSpanEnd(span)
        val flags = strBuilder.getSpanFlags(span)
        val clickable: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                val linkText = span.url
                // A link opens only when the clicked view is a TextView and the span has a
                // non-null URL.
                if (view is TextView) {
                    linkText?.run { context?.openUrl(this) }
                }
            }
        }
        strBuilder.setSpan(clickable, start, end, flags)
        strBuilder.removeSpan(span)
    }

    private fun setTextViewHTML(view: TextView, html: String) {
        // HTML parsing treats raw newlines as whitespace, so they become explicit breaks first;
        // for example "a\nb" becomes "a<br />b" and keeps two lines.
        val htmlFormat = html.replace("\n", "<br />")
        var fromHtml = HtmlCompat.fromHtml(htmlFormat, 0)
        val sequence: CharSequence = fromHtml
        val strBuilder = SpannableStringBuilder(sequence)
        val spans = strBuilder.getSpans(0, sequence.length, URLSpan::class.java)
        // Every URLSpan is replaced in the builder. fromHtml points to the builder only if at
        // least one span existed; otherwise the parsed text is used as is.
        for (span in spans!!) {
            makeLinkClickable(strBuilder, span)
            fromHtml = strBuilder
        }
        view.text = fromHtml.trim()
        // Without LinkMovementMethod, the ClickableSpans would never receive taps.
        view.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun disableSendingView() {
        // Disabling removes the input from the layout entirely, not just its interactivity.
        viewBinding?.commentSendView?.visibility = View.GONE
    }

    override fun enableSendingView() {
        viewBinding?.commentSendView?.run {
            visibility = View.VISIBLE
            displaySendAction(true)
        }
    }

    private fun loadContentImage(url: String?, imageView: ImageView) {
        // Center crop runs before rounding, so the 6 dp corners, converted to pixels, sit on the
        // cropped edges. The placeholder used on error gets the same transforms.
        val requestOptions = RequestOptions().transform(
            CenterCrop(),
            RoundedCorners(6.toPx())
        )
        val transform = DrawableTransitionOptions.withCrossFade(500)
        Glide
            .with(imageView.context)
            .load(url)
            .transition(transform)
            .error(Glide.with(imageView.context).load(R.drawable.post_placeholder).apply(requestOptions))
            .apply(requestOptions)
            .into(imageView)
    }

    private fun displayAttachments(files: List<Attachment>, container: ViewGroup) {
        // Clearing first keeps repeated showPost calls from duplicating the attachment rows.
        container.removeAllViews()
        val inflater = LayoutInflater.from(container.context)
        files.forEach { f ->
            container.addView((inflater.inflate(R.layout.item_post_attachment, container, false) as TextView)
                .apply {
                    // The label joins name and extension, e.g. "report" and "pdf" give
                    // "report.pdf".
                    text = "${f.fileName}.${f.extension}"
                    setOnClickListener { onAttachmentClick(f) }
                })
        }
    }

    private fun onAttachmentClick(f: Attachment) {
        val fileLink: String = f.fileLink
        activity?.openUrl(fileLink)
    }

    override fun showPostComments(items: List<BaseItem>) {
        // The whole list is replaced and fully redrawn, and the send action is shown again.
        commentsAdapter.items = items
        viewBinding?.let {
            it.postCommentsRecyclerView.adapter?.notifyDataSetChanged()
            it.commentSendView.displaySendAction(true)
        }
    }

    override fun showLikes(postId: Long, likes: Likes) {
        bindLikeButton(likes.userVote)
        bindLikesCounter(likes)

        // Listeners are set again on every call, so clicks always use the postId and likes from
        // the latest showLikes.
        viewBinding?.likeTextview?.let { likeButton ->
            likeButton.setOnTouchListener { _, motionEvent ->
                mevent = motionEvent
                // Returning false leaves the event unconsumed, so the click and long-click
                // listeners still fire.
                false
            }
            likeButton.setOnClickListener {
                onReactionClick(postId, likes)
            }
            likeButton.setOnLongClickListener {
                onReactionLongClick(it, mevent, postId, likes.externalId)
            }
        }
    }

    private fun bindLikeButton(userVote: Likes.ReactionType?) {
        viewBinding?.let { binding ->

            binding.likeTextview.text = context.getString(ReactionFactory.getReactionName(userVote) ?: R.string.like)
            binding.likeTextview.setCompoundDrawablesWithIntrinsicBounds(
                ReactionFactory.getReactionImage(userVote) ?: R.drawable.feed_post_thumb_up, 0, 0, 0
            )
            binding.likeTextview.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    userVote?.let { R.color.deep_sky_blue } ?: R.color.duck
                )
            )
        }
    }

    private fun bindLikesCounter(likes: Likes) {
        viewBinding?.let { binding ->
            // show reaction icons
            listOf(binding.reactionImage1, binding.reactionImage2, binding.reactionImage3).forEachIndexed { index, reactionImage ->
                reactionImage.setVisibility((likes.iconsVotes?.size ?: 0) > index)
                ReactionFactory.getReactionImage(likes.iconsVotes?.getOrNull(index))?.let {
                    reactionImage.setImageResource(it)
                }
            }

            binding.likesCounterTextview.text = run like@{
                // show number of likes
                if (likes.countWithoutUser == null || likes.countWithoutUser == 0) {
                    // no likes from others: show the user's own reaction or the call to like
                    return@like context.getString(if (likes.userVote == null) R.string.like_post else R.string.you)
                }
                // Others have liked the post: the bare count is shown, or with a vote the you_and
                // text plus the count, e.g. that text followed by "5".
                if (likes.userVote == null) {
                    likes.countWithoutUser.toString()
                } else {
                    "${context?.getString(R.string.you_and)}${likes.countWithoutUser}"
                }
            }
        }
    }

    private fun onReactionClick(postId: Long, likes: Likes) {
        // The vote from the last bind is passed on, so the presenter sees the state the button
        // currently shows.
        presenter.onReactionClick(postId, likes.externalId, likes.userVote)
    }

    private fun onReactionLongClick(view: View, event: MotionEvent?, postId: Long, externalId: String?): Boolean {
        // The long click is always reported as consumed, including when nothing is shown.
        context ?: return true
        val popup = ReactionPopup(requireContext(), config,
            { position ->
                if (position >= 0) {
                    val reaction = ReactionFactory.getReactionByPosition(position)
                    presenter.onReactionSelected(postId, externalId, reaction)
                }
                return@ReactionPopup true
            }, {
                // When the second callback gets true, a "view_reactions" event is logged, with an
                // empty externalId if none exists.
                if (it) {
                    logReaction(postId, externalId ?: "", "view_reactions", null)
                }
            })
        // The stored touch event is forwarded to the popup; if no touch was recorded, nothing is
        // forwarded.
        event?.let {
            popup.onTouch(view, it)
        }
        return true
    }

    override fun logReaction(postId: Long, externalId: String, action: String, reaction: Likes.ReactionType?) {
        // Only the screen name, action, reaction and post id are logged; externalId is not used.
        Log.logLike(humanScreenName, action, reaction, postId)
    }

    override fun displayProgress(status: Boolean) {
        viewBinding?.postCommentsSwipeRefresh?.isRefreshing = status
    }

    override fun clearInput() {
        viewBinding?.commentSendView?.clearInput()
    }

    override fun showError(throwable: Throwable) {
        // An exception without a message falls back to the generic unknown-error text.
        val errorMessage = throwable.message ?: getString(R.string.unknown_error)
        viewBinding?.run {
            Snackbar.make(
                postDetailsFragmentRoot,
                errorMessage,
                Snackbar.LENGTH_LONG
            ).show()
        }
    }

    override fun showLoadingError(throwable: Throwable) {
        showError(throwable)
    }

    override fun showSendingError(@StringRes message: Int) {
        // The string resource is wrapped in a Throwable so the Snackbar path in showError can be
        // reused.
        showError(Throwable(getString(message)))
    }

    override fun showSendingProgress() {
        viewBinding?.commentSendView?.run {
            // The input is disabled while sending so the user cannot send again before
            // hideSendingProgress re-enables it.
            disableView()
            displaySendProgress(true)
        }
    }

    override fun hideSendingProgress() {
        viewBinding?.commentSendView?.run {
            displaySendProgress(false)
            enableView()
        }
    }

    override fun scrollToLastMessage(position: Int) {
        // Scroll failures are printed and swallowed instead of reaching the presenter.
        try {
            viewBinding?.postCommentsRecyclerView?.scrollToPosition(position)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun hideKeyboard() {
        // The keyboard is hidden only when some view in the activity has focus.
        val view = activity?.currentFocus
        if (view != null) {
            activity?.hideKeyBoard(view)
        }
    }

    /**
     * Returns the host activity and throws when the fragment is not attached, instead of returning
     * null.
     */
    override fun getContext(): Context = requireActivity()
    override val currentActivity: Activity
        get() = requireActivity()

    override fun finish() {
        activity?.finish()
    }

    override fun onDestroy() {
        // The presenter is detached here rather than in onDestroyView. The DI component is
        // released only when the fragment is being removed, so a recreation that is not a removal
        // keeps it.
        super.onDestroy()
        presenter.onViewDetached()
        if (isRemoving) {
            AppComponentManager.killPostDetailsComponent()
        }
    }

    override fun onShowPreviousClick(holder: RecyclerView.ViewHolder, comment: Comment, view: View) {
        // The row holder goes along so the presenter can show or hide loading progress on that
        // exact row.
        presenter.onLoadMoreSecondaryCommentsClick(holder, comment)
        Log.logViewAction(humanScreenName, view)
    }

    override fun onLoadMoreCommentsClick(view: View) {
        presenter.loadMorePrimaryComments(false)
        Log.logViewAction(humanScreenName, view)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Called only after showPost has enabled the options menu.
        inflater.inflate(R.menu.post_details, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // A click is logged only when the item has an action view, and the default handling runs
        // in every case.
        if (item.itemId == R.id.actionUnsubscribe) {
            presenter.clubUnsubscribe()
            item.actionView?.let {
                Log.logViewAction(humanScreenName, it)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showSuccessUnsubscribe() {
        // The menu is removed after success so unsubscribe cannot be triggered again.
        setHasOptionsMenu(false)
        activity?.let {
            AlertDialog.Builder(it)
                .setMessage(R.string.success_unsubscribe_message)
                .setPositiveButton(R.string.close) { di, _ -> di.dismiss() }
                .show()
        }
    }

    override fun showUnsubscribeError(throwable: Throwable) {
        // Every unsubscribe failure shows the already-unsubscribed message; the throwable is not
        // inspected.
        activity?.let {
            AlertDialog.Builder(it)
                .setMessage(R.string.already_unsubscribed_message)
                .setPositiveButton(R.string.ok) { di, _ -> di.dismiss() }
                .show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view hierarchy, and later presenter
        // callbacks become no-ops.
        viewBinding = null
    }
}
