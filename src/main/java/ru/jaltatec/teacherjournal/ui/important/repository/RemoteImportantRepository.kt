/*
 * Declares the contract for the "important" screen's remote data. It pairs network calls, each
 * returning a one-shot RxJava Single, with in-memory state: BehaviorSubjects hold the latest
 * messenger entry point and post list, and matching Flowables let consumers observe them. Because
 * a BehaviorSubject replays its latest value, late subscribers still get the current state.
 * updatePost and updateLikes take already-obtained data and return nothing.
 */
package ru.jaltatec.teacherjournal.ui.important.repository

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import ru.jaltatec.teacherjournal.core.network.models.Post
import ru.jaltatec.teacherjournal.core.network.models.wrappers.PostRequestWrapper
import ru.jaltatec.teacherjournal.core.network.requests.LikesRequest
import ru.jaltatec.teacherjournal.core.network.response.BaseResponse
import ru.jaltatec.teacherjournal.core.network.response.ImportantResponse
import ru.jaltatec.teacherjournal.core.network.response.LikesResponse
import ru.jaltatec.teacherjournal.core.network.response.PostsResponse
import ru.jaltatec.teacherjournal.ui.important.data.ImportantMessengerEntryPointWrapper

interface RemoteImportantRepository {

    /**
     * Declared var, so implementations may swap the subject instance.
     */
    var messengerEntryPointSubject: BehaviorSubject<ImportantMessengerEntryPointWrapper>

    val messengerEntryPointFlowable: Flowable<ImportantMessengerEntryPointWrapper>

    var postsSubject: BehaviorSubject<List<Post>>

    val postsFlowable: Flowable<List<Post>>

    fun getImportant(token: String, userId: Long, schoolId: Long): Single<ImportantResponse>

    /**
     * Takes the same credentials as getImportant plus a request wrapper that describes which posts
     * to fetch.
     */
    fun getPosts(token: String, userId: Long, schoolId: Long, postsWrapper: PostRequestWrapper): Single<PostsResponse>

    fun setLike(token: String, externalId: String, likesRequest: LikesRequest): Single<LikesResponse>

    fun removeLike(token: String, externalId: String): Single<LikesResponse>

    fun clubUnsubscribe(token: String, publicClubId: Long): Single<BaseResponse>

    fun updatePost(newPost: Post)

    /**
     * The likes response carries no post reference of its own, so postId says which post it
     * belongs to.
     */
    fun updateLikes(likesResponse: LikesResponse, postId: Long)

}
