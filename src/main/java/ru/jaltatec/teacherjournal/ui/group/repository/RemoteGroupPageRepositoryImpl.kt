/*
 * Wraps TeacherJournalApi for the group page and keeps an in-memory list of the posts loaded so
 * far. getPosts fills that list as a side effect of a successful response. The like calls leave
 * the list unchanged, so a caller must pass the returned LikesResponse to updateLikes to make the
 * cache match the server.
 */
package ru.jaltatec.teacherjournal.ui.group.repository

import io.reactivex.Single
import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi
import ru.jaltatec.teacherjournal.core.network.models.Post
import ru.jaltatec.teacherjournal.core.network.models.wrappers.PostRequestWrapper
import ru.jaltatec.teacherjournal.core.network.requests.LikesRequest
import ru.jaltatec.teacherjournal.core.network.response.BaseResponse
import ru.jaltatec.teacherjournal.core.network.response.LikesResponse
import ru.jaltatec.teacherjournal.core.network.response.PostsResponse

class RemoteGroupPageRepositoryImpl(val api: TeacherJournalApi) : RemoteGroupPageRepository {
    /**
     * The live backing list, not a snapshot, so later page loads and updates show through it.
     */
    override val postsList = mutableListOf<Post>()

    override fun getPosts(
        token: String,
        userId: Long,
        schoolId: Long,
        postRequestWrapper: PostRequestWrapper
    ): Single<PostsResponse> {
        // The cache changes only when the returned Single is subscribed and succeeds; on an error,
        // or when posts is null, postsList keeps its previous contents.
        return api.getPosts(token, userId, schoolId, postRequestWrapper).doOnSuccess {
            it.posts?.let {
                // No lastDate means the first page: replace the cached list
                if (postRequestWrapper.lastDate == null) {
                    postsList.clear()
                    postsList.addAll(it)
                } else {
                    // A later page is appended after the posts already held, so the list stays in
                    // load order.
                    postsList.addAll(it)
                }
            }
        }
    }

    override fun setLike(
        token: String,
        externalId: String,
        likesRequest: LikesRequest
    ): Single<LikesResponse> {
        return api.setLike(token, externalId, likesRequest)
    }

    override fun removeLike(
        token: String,
        externalId: String
    ): Single<LikesResponse> {
        return api.removeLike(token, externalId)
    }

    override fun updateLikes(
        likesResponse: LikesResponse,
        postId: Long
    ): Boolean {
        // Matching is by id. When no post matches, the cache is untouched and the method returns
        // false.
        postsList
            .firstOrNull { it.id == postId }
            ?.let { oldPost ->
                val index = postsList.indexOf(oldPost)
                // Only the three like fields are taken from the response. If the cached post has
                // null likes, the copy keeps null likes, yet the method still returns true.
                val newPost = oldPost.copy(
                    likes = oldPost.likes?.copy(
                        iconsVotes = likesResponse.iconsVotes,
                        userVote = likesResponse.userVote,
                        countWithoutUser = likesResponse.countWithoutUser
                    )
                )
                // The old post is removed and the new one is inserted at the same index, so its
                // position is kept. With [A, B, C], updating B leaves [A, B', C].
                postsList.removeAt(index)
                postsList.add(index, newPost)
                return true
            }

        return false
    }

    override fun updatePost(newPost: Post) {
        // Replaces the cached post with the same id in place. A post with an unknown id is
        // inserted at the front: with [A, B], a new post N gives [N, A, B].
        postsList.firstOrNull { it.id == newPost.id }
            ?.let { oldPost ->
                val index = postsList.indexOf(oldPost)
                postsList.removeAt(index)
                postsList.add(index, newPost)
            }
            ?: postsList.add(0, newPost)
    }

    override fun clubUnsubscribe(
        token: String,
        publicClubId: Long
    ): Single<BaseResponse> {
        return api.clubUnsubscribe(token, publicClubId)
    }
}
