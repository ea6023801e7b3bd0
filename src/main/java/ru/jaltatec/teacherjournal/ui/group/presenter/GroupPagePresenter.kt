/*
 * Presents a school group's page: it takes the group from an intent, loads its posts in pages from
 * the remote repository, and renders a header, the posts and an optional footer into the view.
 * Network calls read the access token on an IO thread, retry through retryManager and deliver
 * results on the main thread. Every render reads the repository's postsList, not only the latest
 * response, and records the oldest date for the next page. Reactions and edits coming from
 * postPipeline update that list and trigger a re-render.
 */
package ru.jaltatec.teacherjournal.ui.group.presenter

import android.content.Context
import android.content.Intent

import androidx.recyclerview.widget.GridLayoutManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.operators.single.SingleFromCallable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.network.models.Likes
import ru.jaltatec.teacherjournal.core.network.models.Post
import ru.jaltatec.teacherjournal.core.network.models.Topic
import ru.jaltatec.teacherjournal.core.network.models.wrappers.Auditory
import ru.jaltatec.teacherjournal.core.network.models.wrappers.PostRequestWrapper
import ru.jaltatec.teacherjournal.core.network.requests.LikesRequest
import ru.jaltatec.teacherjournal.core.network.response.LikesResponse
import ru.jaltatec.teacherjournal.core.network.response.PostsResponse
import ru.jaltatec.teacherjournal.core.presenter.BasePresenter
import ru.jaltatec.teacherjournal.core.view.BaseItem
import ru.jaltatec.teacherjournal.core.view.HeaderItem1
import ru.jaltatec.teacherjournal.ui.group.post.presenter.PostPipeline
import ru.jaltatec.teacherjournal.ui.group.repository.RemoteGroupPageRepository
import ru.jaltatec.teacherjournal.ui.group.view.GroupPageView
import ru.jaltatec.teacherjournal.ui.important.data.FooterItem

class GroupPagePresenter(
    view: GroupPageView? = null,
    val remoteRepository: RemoteGroupPageRepository,
    val applicationContext: Context,
    val postPipeline: PostPipeline
) : BasePresenter(view) {

    var view: GroupPageView? = view
    var group: Group? = null
    /**
     * Chooses the paging key: true uses the oldest date in the rendered list, false uses the
     * oldest date of the last response.
     */
    var loadBeforeLastStored: Boolean = false
    var postsLoadingInProgress: Boolean = false
    /**
     * Set when a response returns fewer posts than requested, which stops loadMore.
     */
    private var allPostAreLoaded: Boolean = false
    private var loadedPostLastDate: Long? = null
    private var storedPostLastDate: Long? = null

    fun onViewAttached(view: GroupPageView) {
        this.view = view

        // retryManager needs the view's context before any retrying request subscribes.
        retryManager.setContext(view.getContext())
        group?.let {
            view.displayTitle(it.fullName)
        }
    }

    fun handleIntent(intent: Intent) {
        if (intent.hasExtra("group")) {
            val receivedGroup: Group = intent.getSerializableExtra("group") as Group
            // Re-delivering the same group does not reload, so existing posts and paging state are
            // kept.
            if (group != receivedGroup) {
                this.group = receivedGroup
                // A new group restarts paging from the newest posts because the key becomes null.
                loadBeforeLastStored = false
                loadedPostLastDate = null
                loadMorePosts(receivedGroup)

                view?.displayTitle(receivedGroup.fullName)
            }
        }
    }

    /**
     * Builds the list as header, posts, then footer. For example, 3 posts give 5 items and 0 posts
     * give only the header.
     */
    private fun handlePosts(posts: List<Post>) {
        val items = arrayListOf<BaseItem>()
        items.addAll(posts)

        val title: String = view?.getContext()?.getString(R.string.class_posts) ?: ""
        items.add(0, HeaderItem1(title))

        if (posts.isNotEmpty()) {
            val footerMessage: String = applicationContext.getString(R.string.its_all_post_by_2_week)
            val footer = FooterItem(footerMessage)
            items.add(footer)
        }

        view?.showPosts(items)

        displayNoData(posts)

        // Null dates count as 0 here, so a post without a date is picked as the oldest and the
        // stored key becomes null.
        storedPostLastDate = posts.minByOrNull { it.createdDateTime ?: 0L }?.createdDateTime
    }

    private fun displayNoData(posts: List<Post>) {
        val showNoData: Boolean = posts.isEmpty()
        val message: String = if (showNoData) applicationContext.getString(R.string.no_posts) else ""

        view?.displayNoData(showNoData, message)
    }

    /**
     * Subscriptions stay active after detach; callbacks only touch the view through null-safe
     * calls.
     */
    fun onViewDetached() {
        this.view = null
    }

    fun loadMore() {
        // Prevents a second request while one is running and stops after the last short page.
        if (!allPostAreLoaded && !postsLoadingInProgress) {
            group?.let {
                loadMorePosts(it)
            }
        }
    }

    fun spanSizeLookUp(layoutManagerMaxSpan: Int): GridLayoutManager.SpanSizeLookup {
        return object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val viewType: Int? = view?.groupPostsAdapter?.getItemViewType(position)

                // Headers span the whole row; every other item, the footer included, takes one
                // span.
                if (viewType != null && viewType == BaseItem.ViewType.HEADER_LEVEL_1.ordinal) {
                    return layoutManagerMaxSpan
                }

                return 1
            }
        }
    }

    fun reloadPosts() {
        loadBeforeLastStored = false
        loadedPostLastDate = null

        // Cancels any running load; doFinally still runs on dispose, so the in-progress flag is
        // reset.
        this.compositeDisposable.clear()
        observePostChanges()

        group?.let {
            loadMorePosts(it)
        }
    }

    //region Network

    private fun loadMorePosts(group: Group) {
        this.group = group

        // Missing school or user info is sent as id 0.
        val institutionId: Long = Storage.selectedSchool?.id ?: 0L
        val userId: Long = Storage.getUserContext().info?.userId ?: 0L

        // The wrapper is kept so the response can be compared with the requested amount.
        val postRequestWrapper: PostRequestWrapper = makePostRequestWrapper(group)

        compositeDisposable.add(SingleFromCallable { Storage.getAccessToken() }
                .flatMap { token ->
                    remoteRepository.getPosts(token, userId, institutionId, postRequestWrapper)
                }
                .retryWhen { s -> s.flatMap(retryManager::observeRetry) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // The in-progress flag is set on subscribe, before the token is read, so
                    // loadMore calls made during the request are ignored.
                    view?.displayProgress(false)
                    this.postsLoadingInProgress = true
                    view?.displayItemsLoadingInProgress(true)
                }
                .doFinally {
                    this.postsLoadingInProgress = false
                    view?.displayItemsLoadingInProgress(false)
                }
                .subscribe({ r -> handlePostResponse(r, postRequestWrapper) }, this::handlePostsError))
    }

    private fun makePostRequestWrapper(group: Group): PostRequestWrapper {
        // Both dates are null on a first or fresh load, which asks for the newest page.
        val key = if (loadBeforeLastStored) storedPostLastDate else loadedPostLastDate

        return PostRequestWrapper("group", listOf(group.topicEventKey), key)
    }

    private fun handlePostResponse(response: PostsResponse, postRequestWrapper: PostRequestWrapper) {
        // Compares page size with the requested amount: with amount 20, a response of 12 posts
        // marks the end, and null posts count as 0.
        allPostAreLoaded = (response.posts?.size ?: 0) < postRequestWrapper.amount

        val posts = response.posts
        // An empty page leaves the previous key, so the next request would repeat it.
        if (!posts.isNullOrEmpty()) {
            posts.minByOrNull { it.createdDateTime ?: 0L }?.let {
                loadedPostLastDate = it.createdDateTime ?: 0L
            }
        }

        // Renders the repository's accumulated list.
        handlePosts(remoteRepository.postsList)
    }

    private fun handlePostsError(throwable: Throwable) {
        view?.showError(throwable)
    }

    //endregion

    //region Reactions

    fun onReactionClick(postId: Long, externalId: String?, userVote: Likes.ReactionType?) {
        if (externalId == null) {
            return
        }

        // A tap toggles: no current vote becomes Like, and any existing reaction is removed.
        val nextVote: Likes.ReactionType? = if (userVote == null) Likes.ReactionType.Like else null
        val eventName: String = if (nextVote == null) "click_unlike" else "click_like"

        view?.logReaction(postId, externalId, eventName, userVote)
        setReaction(postId, externalId, nextVote)
    }

    fun onReactionSelected(postId: Long, externalId: String?, newReaction: Likes.ReactionType) {
        if (externalId == null) {
            return
        }

        view?.logReaction(postId, externalId, "click_reaction", newReaction)
        setReaction(postId, externalId, newReaction)
    }

    /**
     * A null vote removes the reaction; any other value is sent as the new reaction.
     */
    fun setReaction(postId: Long, externalId: String, userVote: Likes.ReactionType?) {
        if (userVote == null) {
            removeLike(postId, externalId)
        } else {
            setLike(postId, externalId, userVote)
        }
    }

    private fun setLike(postId: Long, externalId: String, userVote: Likes.ReactionType) {
        // The result is delayed 300 ms on the main thread before the list is updated.
        compositeDisposable.add(SingleFromCallable { Storage.getAccessToken() }
                .flatMap { token ->
                    remoteRepository.setLike(token, externalId, LikesRequest(userVote))
                }
                .subscribeOn(Schedulers.io())
                .retryWhen { s -> s.flatMap(retryManager::observeRetry) }
                .observeOn(AndroidSchedulers.mainThread())
                .delay(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe({ r -> onLikeSuccess(r, postId) }, this::onLikeError))
    }

    private fun removeLike(postId: Long, externalId: String) {
        compositeDisposable.add(SingleFromCallable { Storage.getAccessToken() }
                .flatMap { token ->
                    remoteRepository.removeLike(token, externalId)
                }
                .subscribeOn(Schedulers.io())
                .retryWhen { s -> s.flatMap(retryManager::observeRetry) }
                .observeOn(AndroidSchedulers.mainThread())
                .delay(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe({ r -> onLikeSuccess(r, postId) }, this::onLikeError))
    }

    private fun onLikeSuccess(likesResponse: LikesResponse, postId: Long) {
        // Re-renders only when the repository reports that it changed a post's likes.
        if (remoteRepository.updateLikes(likesResponse, postId)) {
            handlePosts(remoteRepository.postsList)
        }
    }

    private fun onLikeError(throwable: Throwable) {
        view?.showError(throwable)
    }

    //endregion

    //region Posts

    fun onCreatePostClicked() {
        // The post is created only when the school has an audience whose topicEventKey matches
        // this group; otherwise nothing happens.
        val audiences: List<Topic>? = Storage.selectedSchool?.audiences
        val topic: Topic? = audiences?.firstOrNull { it.topicEventKey == group?.topicEventKey }

        topic?.let {
            val auditory = Auditory(group?.name ?: "", listOf(it), "group")
            view?.createPost(auditory)
        }
    }

    fun onPostImageClick(url: String) {
        view?.openUrl(url)
    }

    private fun observePostChanges() {
        // reloadPosts() clears the disposables, so this subscription is made again there
        compositeDisposable.add(postPipeline.postSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPostChanged, { })
        )
    }

    /**
     * Applies an edited post from the pipeline to the repository list and redraws the whole page.
     */
    private fun onPostChanged(post: Post) {
        with(remoteRepository) {
            postsList
            updatePost(post)
        }
        handlePosts(remoteRepository.postsList)
    }

    //endregion

    init {
        // Subscribing in the constructor means pipeline changes are tracked before any view is
        // attached.
        observePostChanges()
    }
}
