/*
 * Lists the calls a presenter makes on the post details screen: showing the post and its comments,
 * the state of the comment input and its sending, loading earlier comments, reactions and
 * unsubscribing.
 */
package ru.jaltatec.teacherjournal.ui.group.post.view

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import ru.jaltatec.teacherjournal.core.network.models.Likes
import ru.jaltatec.teacherjournal.core.network.models.Post
import ru.jaltatec.teacherjournal.core.view.BaseItem
import ru.jaltatec.teacherjournal.core.view.BaseView
import ru.jaltatec.teacherjournal.ui.group.post.view.adapter.ShowPrevViewHolder

interface PostDetailsView: BaseView {

    fun finish()
    fun hideKeyboard()
    val currentActivity: Activity

    fun showPost(post: Post)
    fun showPostComments(items: List<BaseItem>)

    fun showLoadingError(throwable: Throwable)

    fun clearInput()
    fun enableSendingView()
    fun disableSendingView()
    fun showSendingProgress()
    fun hideSendingProgress()
    fun showSendingError(message: Int)

    fun scrollToLastMessage(position: Int)

    /**
     * Only a ShowPrevViewHolder has a progress indicator, so any other holder is ignored here and
     * in hidePreviousLoadingProgress.
     */
    fun showPreviousLoadingProgress(holder: RecyclerView.ViewHolder) {
        if (holder is ShowPrevViewHolder)
            holder.startProgress()
    }
    fun hidePreviousLoadingProgress(holder: RecyclerView.ViewHolder) {
        if (holder is ShowPrevViewHolder)
            holder.stopProgress()
    }

    fun logReaction(postId: Long, externalId: String, action: String, reaction: Likes.ReactionType?)

    fun showLikes(postId: Long, likes: Likes)

    fun showSuccessUnsubscribe()

    fun showUnsubscribeError(throwable: Throwable)
}
