/*
 * Calls the journal API and caches results in two behavior subjects, which replay their latest
 * value to new subscribers through flowables that keep only the latest item under backpressure.
 * Important data feeds the messenger entry point subject, and post pages either replace or extend
 * the posts subject. Like and post updates edit a copy of the cached list by post id and re-emit
 * it, so observers see changes without another request. Like calls and club unsubscribe pass
 * straight to the API without touching the cache.
 */
package ru.jaltatec.teacherjournal.ui.important.repository

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi
import ru.jaltatec.teacherjournal.core.network.models.Post
import ru.jaltatec.teacherjournal.core.network.models.wrappers.PostRequestWrapper
import ru.jaltatec.teacherjournal.core.network.requests.LikesRequest
import ru.jaltatec.teacherjournal.core.network.response.BaseResponse
import ru.jaltatec.teacherjournal.core.network.response.ImportantResponse
import ru.jaltatec.teacherjournal.core.network.response.LikesResponse
import ru.jaltatec.teacherjournal.core.network.response.PostsResponse
import ru.jaltatec.teacherjournal.ui.important.data.ImportantMessengerEntryPointWrapper

class ImportantRemoteRepositoryImpl(val api: TeacherJournalApi) : RemoteImportantRepository {

    override var postsSubject: BehaviorSubject<List<Post>> = BehaviorSubject.create()
    override var messengerEntryPointSubject: BehaviorSubject<ImportantMessengerEntryPointWrapper> = BehaviorSubject.create()

    override fun getImportant(token: String, userId: Long, schoolId: Long): Single<ImportantResponse> {
        return api.getImportant(token, userId, schoolId)
                .doOnSuccess {
                    messengerEntryPointSubject.onNext(ImportantMessengerEntryPointWrapper(it.messengerEntryPoint))
                }
    }

    override fun getPosts(token: String, userId: Long, schoolId: Long, postsWrapper: PostRequestWrapper): Single<PostsResponse> {
        return api.getPosts(token, userId, schoolId, postsWrapper)
                .doOnSuccess {
                    // A response with null posts emits nothing.
                    it.posts?.let {
                        // A null lastDate means a first page and replaces the cached list;
                        // otherwise the page is appended to a copy of the current list, e.g. 20
                        // cached plus 10 new emit 30.
                        when (postsWrapper.lastDate) {
                            null -> postsSubject.onNext(it)
                            else -> {
                                val list = postsSubject.value?.toMutableList() ?: mutableListOf()
                                list.addAll(it)
                                postsSubject.onNext(list)
                            }
                        }
                    }
                }
    }

    override val postsFlowable: Flowable<List<Post>> get() = postsSubject.toFlowable(BackpressureStrategy.LATEST)

    override val messengerEntryPointFlowable: Flowable<ImportantMessengerEntryPointWrapper> get() = messengerEntryPointSubject.toFlowable(BackpressureStrategy.LATEST)

    override fun setLike(token: String, externalId: String, likesRequest: LikesRequest): Single<LikesResponse> {
        return api.setLike(token, externalId, likesRequest)
    }

    override fun removeLike(token: String, externalId: String): Single<LikesResponse> {
        return api.removeLike(token, externalId)
    }

    override fun updateLikes(likesResponse: LikesResponse, postId: Long) {
        // Does nothing when no list is cached yet or no post has postId; the found post is
        // replaced at its own index so the order stays.
        val currentList = postsSubject.value?.toMutableList()
        if (currentList != null) {
            val post = currentList.firstOrNull { postId == it.id }
            val index = currentList.indexOf(post)

            if (post != null) {
                val likes = post.likes

                // Only the like fields come from the response; if the post has no likes object,
                // the copy keeps likes null.
                val newPost = post.copy(
                        likes = likes?.copy(
                                userVote = likesResponse.userVote,
                                countWithoutUser = likesResponse.countWithoutUser,
                                iconsVotes = likesResponse.iconsVotes
                        )
                )
                currentList.removeAt(index)
                currentList.add(index, newPost)

                postsSubject.onNext(currentList)
            }
        }
    }

    override fun updatePost(newPost: Post) {
        val currentList = postsSubject.value?.toMutableList()
        if (currentList != null) {
            // A post with a known id replaces the old one at the same index, and an unknown id is
            // inserted at the top; nothing happens while no list is cached.
            val post = currentList.firstOrNull { newPost.id == it.id }
            val index = currentList.indexOf(post)

            if (post != null) {
                val newPostt = newPost.copy()
                currentList.removeAt(index)
                currentList.add(index, newPostt)

                postsSubject.onNext(currentList)
            } else {
                currentList.add(0, newPost)
                postsSubject.onNext(currentList)
            }
        }
    }

    override fun clubUnsubscribe(token: String, publicClubId: Long): Single<BaseResponse> {
        return api.clubUnsubscribe(token, publicClubId)
    }
}
