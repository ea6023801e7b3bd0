/*
 * Adds post creation and publishing to the attachment calls, so one implementation serves both;
 * createPost's containerId defaults to null, and overrides inherit that default.
 */
package ru.jaltatec.teacherjournal.ui.group.post.repository

import io.reactivex.Single
import ru.jaltatec.teacherjournal.core.network.response.PostResponse

interface PostRemoteRepository : PostAttachmentsRepository {

    fun createPost(
        token: String,
        userId: Long,
        topicEventKey: String,
        text: String,
        containerId: String? = null
    ): Single<PostResponse>

    fun publishPost(token: String, userId: Long, topicEventKey: String, postId: Long): Single<PostResponse>

}
