/*
 * Contract the presenter uses to drive the group page: setting the title, pushing post lists,
 * toggling the loading and empty states, opening the create, details and URL screens, and logging
 * reactions. It also exposes the posts adapter directly.
 */
package ru.jaltatec.teacherjournal.ui.group.view

import java.util.ArrayList
import ru.jaltatec.teacherjournal.core.network.models.Likes
import ru.jaltatec.teacherjournal.core.network.models.Post
import ru.jaltatec.teacherjournal.core.network.models.wrappers.Auditory
import ru.jaltatec.teacherjournal.core.view.BaseItem
import ru.jaltatec.teacherjournal.core.view.BaseView
import ru.jaltatec.teacherjournal.ui.group.view.adapter.GroupPostsAdapter

interface GroupPageView: BaseView {
    fun displayTitle(name: String)
    fun showPosts(items: ArrayList<BaseItem>)
    fun displayItemsLoadingInProgress(visibility: Boolean)
    fun displayNoData(visibility: Boolean, text: String)
    fun createPost(auditory: Auditory)
    fun openUrl(url: String?)
    fun openPostDetails(post: Post)
    /**
     * The reaction defaults to null, so events such as opening the popup can be logged without a
     * reaction type.
     */
    fun logReaction(postId: Long, externalId: String, action: String, reaction: Likes.ReactionType? = null)

    val groupPostsAdapter: GroupPostsAdapter

}
