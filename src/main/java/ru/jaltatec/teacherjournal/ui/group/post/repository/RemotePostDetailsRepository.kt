/*
 * Declares the network calls behind post details: paging top-level comments and replies, posting a
 * comment, marking posts read, liking and unliking, and leaving a club. Each call takes the access
 * token as a parameter and returns an RxJava Single.
 */
package ru.jaltatec.teacherjournal.ui.group.post.repository

import io.reactivex.Single
import ru.jaltatec.teacherjournal.core.network.models.PostIndicatorsWrapper
import ru.jaltatec.teacherjournal.core.network.requests.LikesRequest
import ru.jaltatec.teacherjournal.core.network.response.BaseResponse
import ru.jaltatec.teacherjournal.core.network.response.LikesResponse
import ru.jaltatec.teacherjournal.core.network.response.PostCommentsResponse
import ru.jaltatec.teacherjournal.core.network.response.SendMessageResponse

interface RemotePostDetailsRepository {
    /**
     * Here fromCommentId is a String, but it is a Long in getCommentCommentsList, so a cursor from
     * one list cannot be passed to the other as is.
     */
    fun getAdsCommentsList(
        token: String,
        userId: Long,
        eventKey: String,
        fromCommentId: String,
        limit: Int
    ): Single<PostCommentsResponse>

    fun getCommentCommentsList(
        token: String,
        event: String,
        userId: Long,
        parentCommentId: Long,
        fromCommentId: Long,
        limit: Int
    ): Single<PostCommentsResponse>

    fun addComment(
        token: String,
        message: String,
        eventKey: String,
        userId: Long,
        parentCommentId: String? = null,
        eventSign: String,
        eventUrl: String
    ): Single<SendMessageResponse>

    /**
     * The star-projected Single lets callers react to success or error, but they cannot read a
     * typed result.
     */
    fun markPostAsReaded(
        token: String,
        postIds: PostIndicatorsWrapper,
        userId: Long
    ): Single<*>

    fun setLike(token: String, externalId: String, likesRequest: LikesRequest): Single<LikesResponse>

    fun removeLike(token: String, externalId: String): Single<LikesResponse>

    fun clubUnsubscribe(
        token: String,
        publicClubId: Long
    ): Single<BaseResponse>
}
