/*
 * Declares the group page's data operations: loading pages of posts, liking and unliking a post,
 * leaving a club, and keeping the cached postsList in step through updateLikes and updatePost. The
 * network calls return RxJava Singles, while the two update methods return synchronously.
 */
package ru.jaltatec.teacherjournal.ui.group.repository

import io.reactivex.Single
import ru.jaltatec.teacherjournal.core.network.models.Post
import ru.jaltatec.teacherjournal.core.network.models.wrappers.PostRequestWrapper
import ru.jaltatec.teacherjournal.core.network.requests.LikesRequest
import ru.jaltatec.teacherjournal.core.network.response.BaseResponse
import ru.jaltatec.teacherjournal.core.network.response.LikesResponse
import ru.jaltatec.teacherjournal.core.network.response.PostsResponse

interface RemoteGroupPageRepository {
    val postsList: List<Post>
    fun getPosts(
        token: String,
        userId: Long,
        schoolId: Long,
        postRequestWrapper: PostRequestWrapper
    ): Single<PostsResponse>

    fun setLike(
        token: String,
        externalId: String,
        likesRequest: LikesRequest
    ): Single<LikesResponse>

    fun removeLike(
        token: String,
        externalId: String
    ): Single<LikesResponse>

    /**
     * Returns whether a cached post with postId was found and changed, so the caller knows whether
     * to refresh.
     */
    fun updateLikes(likesResponse: LikesResponse, postId: Long): Boolean
    fun updatePost(newPost: Post)

    fun clubUnsubscribe(
        token: String,
        publicClubId: Long
    ): Single<BaseResponse>
}
