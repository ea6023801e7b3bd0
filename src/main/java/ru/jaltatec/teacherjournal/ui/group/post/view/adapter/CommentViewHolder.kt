/*
 * Binds one post comment row. It shows the author and text as HTML with tappable links, a date
 * relative to today, and a round avatar that falls back to a letter avatar. Deleted comments get a
 * tertiary text colour and a fixed message in place of their text.
 */
package ru.jaltatec.teacherjournal.ui.group.post.view.adapter

import android.app.Activity
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.openUrl
import ru.jaltatec.teacherjournal.core.utils.DateFormat
import ru.jaltatec.teacherjournal.core.view.BaseItemHolder
import ru.jaltatec.teacherjournal.core.utils.LetterAvatar
import ru.jaltatec.teacherjournal.databinding.ItemPostCommentBinding
import ru.jaltatec.teacherjournal.ui.group.post.data.Comment

class CommentViewHolder(val viewBinding: ItemPostCommentBinding) : BaseItemHolder<Comment>(viewBinding.root) {

    override fun bindTo(data: Comment?, position: Int?, totalSize: Int?) {
        // A null or empty comment returns early and leaves the views unchanged.
        data?.takeIf { !it.isEmpty() }?.let {
            viewBinding.titleView.setTextColor(
                if (it.isDeleted)
                    ContextCompat.getColor(viewBinding.titleView.context, R.color.tertiary_text)
                else
                    ContextCompat.getColor(viewBinding.titleView.context, R.color.black)
            )
            // An exception from avatar loading is only printed, so the text and date below are
            // still filled.
            try {
                loadAvatar(it, viewBinding.avatarImageView)
            } catch (e : Exception) {
                e.printStackTrace()
            }
            itemView.context.fillControls(it)
        }
    }

    private fun Context.fillControls(comment: Comment) {
        // A deleted comment shows only the comment_deleted string. Otherwise the author's full
        // name is bold and followed by the raw comment text, which is then parsed as HTML.
        val value = if (comment.isDeleted)
            getString(R.string.comment_deleted)
        else
            "<b>${comment.author.fio} : </b> ${comment.text}"

        viewBinding.titleView.setTextViewHTML(value)

        // A comment from today shows "today at" with HH:mm, and one from yesterday shows
        // "yesterday at" with HH:mm. Any older comment shows the day, short month and time, for
        // example "05 Mar в 14:30".
        viewBinding.commentDate.text =
            if (DateFormat.isToday(comment.createdDateTime))
                getString(
                    R.string.today_at,
                    DateFormat.dateFromTimestamp(comment.createdDateTime, "HH:mm")
                )
            else if (DateFormat.isYesterday(comment.createdDateTime))
                getString(
                    R.string.yesterday_at,
                    DateFormat.dateFromTimestamp(comment.createdDateTime, "HH:mm")
                )
            else
                DateFormat.dateFromTimestamp(comment.createdDateTime, "dd MMM в HH:mm")
    }

    @Suppress("NOTHING_TO_INLINE")
    private inline fun makeLinkClickable(strBuilder: SpannableStringBuilder, span: URLSpan) {
        val start = strBuilder.getSpanStart(span)
        val end = strBuilder.getSpanEnd(span)
        val flags = strBuilder.getSpanFlags(span)
        val clickable = object : ClickableSpan() {
            override fun onClick(view: View) {
                (view as? TextView)?.let {
                    // The view's context is cast to Activity, so this depends on the row being
                    // inflated with an Activity context.
                    span.url?.let { url -> (it.context as Activity).openUrl(url) }
                }
            }
        }
        strBuilder.setSpan(clickable, start, end, flags)
        strBuilder.removeSpan(span)
    }

    private inline fun TextView.setTextViewHTML(html: String) {
        val sequence = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
        val strBuilder = SpannableStringBuilder(sequence)
        // Collects every URLSpan across the whole parsed text so each link can be replaced.
        val urls = strBuilder.getSpans(0, sequence.length, URLSpan::class.java)
        for (span in urls) {
            makeLinkClickable(strBuilder, span)
        }
        // trim removes leading and trailing whitespace left by the HTML parsing, and the spans
        // inside the kept range stay.
        text = strBuilder.trim()
        // Without LinkMovementMethod, taps on the clickable spans would not reach their onClick.
        movementMethod = LinkMovementMethod.getInstance()
    }

    private fun loadAvatar(comment: Comment, view: ImageView) {
        // If the avatar URL fails to load, Glide runs the error request instead. That request
        // draws a letter avatar from shortFirstLastName, also cropped to a circle.
        Glide.with(view.context).load(comment.author.avatarUrl)
            .apply(RequestOptions.circleCropTransform())
            .error(
                Glide
                    .with(view.context)
                    .load(LetterAvatar.createAvatar(view.context, comment.author.shortFirstLastName))
                    .apply(RequestOptions.circleCropTransform())
            )
            .into(view)
    }
}
