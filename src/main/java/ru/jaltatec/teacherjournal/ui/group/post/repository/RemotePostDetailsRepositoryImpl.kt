/*
 * Implements the post-details calls as one-line delegations to the injected journal API. It adds
 * no threading, caching or token lookup of its own. Results and errors pass through unchanged as
 * the API's Singles.
 */
package ru.jaltatec.teacherjournal.ui.group.post.repository

import io.reactivex.Single
import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi
import ru.jaltatec.teacherjournal.core.network.models.PostIndicatorsWrapper
import ru.jaltatec.teacherjournal.core.network.requests.LikesRequest
import ru.jaltatec.teacherjournal.core.network.response.BaseResponse
import ru.jaltatec.teacherjournal.core.network.response.LikesResponse
import ru.jaltatec.teacherjournal.core.network.response.PostCommentsResponse
import ru.jaltatec.teacherjournal.core.network.response.SendMessageResponse

class RemotePostDetailsRepositoryImpl(val api: TeacherJournalApi) : RemotePostDetailsRepository {
    /**
     * Maps onto the API's getPostCommentsList, keeping the same argument order.
     */
    override fun getAdsCommentsList(token: String, userId: Long, eventKey: String, fromCommentId: String, limit: Int)
            : Single<PostCommentsResponse> = api.getPostCommentsList(token, userId, eventKey, fromCommentId, limit)

    /**
     * The argument order differs from this method's signature: event comes before userId here but
     * after it in the API call. So a call with event "e" and userId 7 sends (token, 7, "e",
     * parentCommentId, fromCommentId, limit).
     */
    override fun getCommentCommentsList(
        token: String,
        event: String,
        userId: Long,
        parentCommentId: Long,
        fromCommentId: Long,
        limit: Int
    ): Single<PostCommentsResponse> = api.getCommentCommentsList(token, userId, event, parentCommentId, fromCommentId, limit)

    /**
     * Named arguments, so the four strings cannot change places.
     */
    override fun addComment(
        token: String,
        message: String,
        eventKey: String,
        userId: Long,
        parentCommentId: String?,
        eventSign: String,
        eventUrl: String
    ): Single<SendMessageResponse> = api.sendMessage(
        token = token,
        message = message,
        eventKey = eventKey,
        userId = userId,
        parentCommentId = parentCommentId,
        eventSign = eventSign,
        eventUrl = eventUrl
    )

    /**
     * Reorders the arguments: userId moves to second place and postIds to the end, matching
     * readPost's parameter order.
     */
    override fun markPostAsReaded(token: String, postIds: PostIndicatorsWrapper, userId: Long): Single<*>
            = api.readPost(token, userId, postIds)

    /**
     * Setting a like sends a LikesRequest along with externalId, while removeLike below needs only
     * the externalId.
     */
    override fun setLike(token: String, externalId: String, likesRequest: LikesRequest): Single<LikesResponse>
            = api.setLike(token, externalId, likesRequest)

    override fun removeLike(token: String, externalId: String): Single<LikesResponse> = api.removeLike(token, externalId)

    override fun clubUnsubscribe(token: String, publicClubId: Long): Single<BaseResponse> =
        api.clubUnsubscribe(token, publicClubId)
}
