/*
 * Holds post comments together with the current user, participants and an event key, all nullable.
 */
package ru.jaltatec.teacherjournal.core.network.response

import ru.jaltatec.teacherjournal.ui.group.post.data.Comment
import ru.jaltatec.teacherjournal.ui.group.post.data.CommentUser

/**
 * Does not extend BaseResponse, so it carries none of that class's fields.
 */
data class PostCommentsResponse(
    val eventKey: String?,
    val currentUser: CommentUser?,
    val hasPrevious: Boolean?,
    val comments: List<Comment>?,
    val participants: List<CommentUser>?
)
