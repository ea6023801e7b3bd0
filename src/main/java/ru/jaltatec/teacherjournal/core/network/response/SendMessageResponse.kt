/*
 * Holds the participants and the possibly missing created comment after a send.
 */
package ru.jaltatec.teacherjournal.core.network.response

import ru.jaltatec.teacherjournal.ui.group.post.data.Comment
import ru.jaltatec.teacherjournal.ui.group.post.data.CommentUser

data class SendMessageResponse(
    val participants: List<CommentUser>,
    val comment: Comment?
) {
    /**
     * Only a null comment signals failure.
     */
    fun hasError(): Boolean = comment == null
}
