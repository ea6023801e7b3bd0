/*
 * Comment represents one entry in a post's comment thread as a list item. Its -1 and empty
 * defaults mark a placeholder that isEmpty detects, and its level picks which row layout the list
 * uses.
 */
package ru.jaltatec.teacherjournal.ui.group.post.data

import ru.jaltatec.teacherjournal.core.view.BaseItem
import ru.jaltatec.teacherjournal.core.view.BaseItem.ViewType

data class Comment(
    val id: Long = -1L,
    val parentCommentId: Long = -1L,
    val authorID: Long = -1L,
    var author: CommentUser = CommentUser(-1L),
    val replyUserID: Long = -1L,
    val createdDateTime: Long = -1L,
    var level: Int = -1,
    val text: String = "",
    val hasPrevious: Boolean = true,
    val isDeleted: Boolean = false,
    val comments: List<Comment>? = emptyList(),
    var lastID: Long = -1L
) : BaseItem {
    override fun areItemsTheSame(item: BaseItem): Boolean {
        return super.areItemsTheSame(item)
    }

    // True when the comment still holds only its default placeholder ids
    fun isEmpty(): Boolean = id == -1L && authorID == -1L && author.id == -1L
    /**
     * Levels 1 and 2 map to the two comment row types. Any other value, including the default -1,
     * maps to the show-previous row.
     */
    override val viewType: ViewType get() = when (level) {
        1 -> ViewType.POST_COMMENT_1_LEVEL
        2 -> ViewType.POST_COMMENT_2_LEVEL
        else -> ViewType.POST_COMMENT_SHOW_PREV
    }

    /**
     * A placeholder keeps the default id, so every unfilled comment reports the same itemId of -1.
     */
    override val itemId: Long get() = id
}
