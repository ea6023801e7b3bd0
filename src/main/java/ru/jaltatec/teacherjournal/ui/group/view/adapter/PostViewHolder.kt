/*
 * Binds a Post to a feed card. Since holders are reused, bindTo resets what an earlier post may
 * have left: the file rows are removed before new ones are added, and the reaction views are
 * hidden when the post has no likes or no id. bindLikes draws the user's own vote, up to three
 * reaction icons and a counter. It also keeps the last touch on the like button, so a long press
 * can tell the listener where it started.
 */
package ru.jaltatec.teacherjournal.ui.group.view.adapter

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.getContext
import ru.jaltatec.teacherjournal.core.database.entity.Attachment
import ru.jaltatec.teacherjournal.core.network.models.Likes
import ru.jaltatec.teacherjournal.core.network.models.Post
import ru.jaltatec.teacherjournal.core.setVisibility
import ru.jaltatec.teacherjournal.core.utils.DateFormat
import ru.jaltatec.teacherjournal.core.utils.ReactionFactory
import ru.jaltatec.teacherjournal.core.view.BaseItemClickListener
import ru.jaltatec.teacherjournal.core.view.BaseItemHolder
import ru.jaltatec.teacherjournal.databinding.ItemPostBinding

/**
 * One post card of the feeds (important tab, group page): author, date, text, preview, files, reactions
 * and comment count. Every tap is handed to [PostClickListener]; a tap on the card opens the post.
 */
class PostViewHolder(
    val viewBinding: ItemPostBinding,
    private val listener: PostClickListener
) : BaseItemHolder<Post>(viewBinding.root) {

    interface PostClickListener : BaseItemClickListener {
        fun onAttachmentClick(view: View, attachment: Attachment)
        fun onPostImageClick(previewUrl: String)
        fun onPostMenuClick(view: View, data: Post?)
        fun onReactionClick(postId: Long, likes: Likes)

        /** [event] is the touch that started the long press, for the reaction popup to open at. */
        fun onReactionLongClick(view: View, event: MotionEvent?, postId: Long, externalId: String?): Boolean
    }

    /** A copy of the last touch on the like button, handed on with a long press. */
    private var likeTouch: MotionEvent? = null

    override fun bindTo(data: Post?, position: Int?, totalSize: Int?) {
        // A null post leaves the card as it was.
        val post = data ?: return
        val context = viewBinding.getContext()
        viewBinding.apply {
            root.setOnClickListener { listener.baseItemClicked(post, it, position) }

            postTitleTextView.text = post.title
            postCreatorTextView.text = post.authorName ?: ""
            // The pattern gives day, short month and time, such as 05 Mar, 14:30.
            dateTextView.text = DateFormat.dateFromTimestamp(post.createdDateTime, "dd MMM, HH:mm")
            // A missing or failing topic logo falls back to the empty avatar drawable, and both
            // are circle-cropped.
            Glide.with(context).load(post.topicLogoUrl)
                .apply(RequestOptions.circleCropTransform())
                .error(Glide.with(context).load(R.drawable.topic_empty_avatar).apply(RequestOptions.circleCropTransform()))
                .into(avatarImageView)

            // Shown only when unsubscribing is possible; a null flag hides it.
            menuButton.setVisibility(post.unsubscribeIsPossible == true)
            menuButton.setOnClickListener { listener.onPostMenuClick(it, post) }

            // Newlines become <br /> before HTML parsing, because HTML folds raw newlines into
            // spaces. trim removes blank space at both ends.
            bodyTextView.text = HtmlCompat.fromHtml((post.text ?: "").replace("\n", "<br />"), HtmlCompat.FROM_HTML_MODE_LEGACY).trim()

            val previewUrl = post.previewUrl
            contentImageView.setVisibility(!previewUrl.isNullOrEmpty())
            // A null or empty URL hides the image and loads nothing. A preview that fails to load
            // shows the post placeholder.
            if (!previewUrl.isNullOrEmpty()) {
                Glide.with(context).load(previewUrl)
                    .error(Glide.with(context).load(R.drawable.post_placeholder))
                    .into(contentImageView)
                contentImageView.setOnClickListener { listener.onPostImageClick(previewUrl) }
            }

            // Cleared first, because the holder may be recycled from a post with other files.
            filesContainer.removeAllViews()
            post.namedAttachments?.forEach { attachment ->
                val fileView = LayoutInflater.from(context)
                    .inflate(R.layout.item_post_attachment, filesContainer, false) as TextView
                // The row text joins name and extension with a dot, so report and pdf give
                // report.pdf.
                fileView.text = "${attachment.fileName}.${attachment.extension}"
                fileView.setOnClickListener { listener.onAttachmentClick(it, attachment) }
                filesContainer.addView(fileView)
            }

            postCommentCountTextView.setVisibility(post.hasComments())
            // A null comment count reads as 0.
            postCommentCountTextView.text = context.getString(R.string.post_comments_count, post.commentsCount ?: 0)

            val likes = post.likes
            val postId = post.id
            listOf(likeTextview, reactionImage1, reactionImage2, reactionImage3, likesCounterTextview)
                .forEach { it.setVisibility(likes != null && postId != null) }
            if (likes != null && postId != null) bindLikes(postId, likes)
        }
    }

    private fun bindLikes(postId: Long, likes: Likes) {
        val context = viewBinding.getContext()
        viewBinding.apply {
            // When ReactionFactory has no name or image for the user's vote, the plain like label
            // and thumb-up icon are used.
            likeTextview.text = context.getString(ReactionFactory.getReactionName(likes.userVote) ?: R.string.like)
            likeTextview.setCompoundDrawablesWithIntrinsicBounds(
                ReactionFactory.getReactionImage(likes.userVote) ?: R.drawable.feed_post_thumb_up, 0, 0, 0
            )
            // Blue when the user has voted, otherwise the neutral color.
            likeTextview.setTextColor(
                ContextCompat.getColor(context, if (likes.userVote != null) R.color.deep_sky_blue else R.color.duck)
            )
            // Up to three icons, one per entry of iconsVotes. A slot with no entry, or no known
            // image for it, is hidden.
            listOf(reactionImage1, reactionImage2, reactionImage3).forEachIndexed { index, image ->
                val reaction = ReactionFactory.getReactionImage(likes.iconsVotes?.getOrNull(index))
                image.setVisibility(reaction != null)
                reaction?.let { image.setImageResource(it) }
            }
            // Examples: count 0 with no vote shows the like_post label, and 0 with a vote shows
            // you. Count 4 with no vote shows 4, and 4 with a vote shows you_and followed by 4. A
            // null count with no vote shows 0.
            likesCounterTextview.text = when {
                likes.countWithoutUser == 0 ->
                    context.getString(if (likes.userVote == null) R.string.like_post else R.string.you)
                likes.userVote == null -> (likes.countWithoutUser ?: 0).toString()
                else -> "${context.getString(R.string.you_and)}${likes.countWithoutUser ?: 0}"
            }

            likeTextview.setOnTouchListener { _, event ->
                likeTouch?.recycle()
                // The previous copy is recycled before a new one is taken, so each holder keeps at
                // most one copy.
                likeTouch = MotionEvent.obtain(event)
                // Returning false leaves the event to the normal click and long-click handling.
                false
            }
            likeTextview.setOnClickListener { listener.onReactionClick(postId, likes) }
            likeTextview.setOnLongClickListener {
                // likeTouch is the last touch recorded, or null if none has been recorded yet.
                listener.onReactionLongClick(it, likeTouch, postId, likes.externalId)
            }
        }
    }
}
