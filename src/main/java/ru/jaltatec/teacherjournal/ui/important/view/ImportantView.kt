/*
 * Declares what a screen must do to show the important-items feed. It replaces the list and
 * toggles its loading row, and it opens posts, indicator details, chats and URLs. It shows and
 * hides an auditory picker, explains how to add a post and opens post creation. It also reports
 * unsubscribe results, sends intents, shows messages and logs reactions and messenger entry
 * points. It extends `BaseView` and exposes its `ImportantAdapter`, so an implementer must own
 * exactly one such adapter and return it from this property.
 */
package ru.jaltatec.teacherjournal.ui.important.view

import android.content.Intent
import android.view.View

import java.util.ArrayList

import ru.jaltatec.teacherjournal.core.network.models.Likes
import ru.jaltatec.teacherjournal.core.network.models.Post
import ru.jaltatec.teacherjournal.core.network.models.wrappers.Auditory
import ru.jaltatec.teacherjournal.core.view.BaseItem
import ru.jaltatec.teacherjournal.core.view.BaseView
import ru.jaltatec.teacherjournal.ui.group.post.view.adapter.AuditoryAdapter
import ru.jaltatec.teacherjournal.ui.important.data.IndicatorItem
import ru.jaltatec.teacherjournal.ui.important.view.adapter.ImportantAdapter

interface ImportantView : BaseView {
    fun showData(data: ArrayList<BaseItem>)
    fun displayItemsLoadingInProgress(visible: Boolean)
    /**
     * Callers can drive this adapter directly, for example to toggle its progress row, without
     * going through `showData`.
     */
    val importantAdapter: ImportantAdapter
    fun rebindPostsHeader(first: Auditory)
    fun showPostDetails(post: Post, view: View?)
    fun showNoHomeWorksDetails(indicatorItem: IndicatorItem)
    fun showNoMarksDetails(indicatorItem: IndicatorItem)
    fun showSelectAuditoryDialog(adapter: AuditoryAdapter)
    fun hideSelectAuditoryDialog()
    fun showHowToAddPostDescription()
    /**
     * A null auditory is allowed, which leaves the choice of target to the implementer.
     */
    fun openCreatePostView(auditory: Auditory?)
    fun openUrl(url: String?)
    fun logReaction(
        postId: Long,
        groupId: String,
        action: String,
        reactionType: Likes.ReactionType?
    )

    fun showUnsubscribeError(throwable: Throwable)
    fun showSuccessUnsubscribe()
    fun sendIntent(intent: Intent)
    fun logMessengerEntryPoint(action: String)
    fun openChatScreen(jid: String)
    fun openChatsScreen()
    fun showMessage(message: String)
}
