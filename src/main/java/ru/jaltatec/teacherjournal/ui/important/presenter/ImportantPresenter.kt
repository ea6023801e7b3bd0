/*
 * Drives the screen of important items: lesson-trouble indicators, a messenger entry point and a
 * paged post feed. Server data is fetched with a fresh access token through retrying Rx chains and
 * written into the local and remote repositories, not handed to the view directly. One debounced
 * combineLatest stream merges stored indicators, posts and the entry point, and turns each
 * emission into the adapter list. Paging state (oldest loaded date, end-of-feed flag, loading
 * flag) is updated by the loaders and read by loadMore. Reactions, club unsubscribe and post edits
 * arriving from PostPipeline all go back through the repository, so the merged stream redraws the
 * screen.
 */
package ru.jaltatec.teacherjournal.ui.important.presenter

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.internal.operators.single.SingleFromCallable
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.database.entity.LessonTrouble
import ru.jaltatec.teacherjournal.core.network.models.Likes
import ru.jaltatec.teacherjournal.core.network.models.Post
import ru.jaltatec.teacherjournal.core.network.models.School
import ru.jaltatec.teacherjournal.core.network.models.wrappers.Auditory
import ru.jaltatec.teacherjournal.core.network.models.wrappers.PostRequestWrapper
import ru.jaltatec.teacherjournal.core.network.requests.LikesRequest
import ru.jaltatec.teacherjournal.core.network.response.Classroom
import ru.jaltatec.teacherjournal.core.network.response.ImportantResponse
import ru.jaltatec.teacherjournal.core.network.response.LikesResponse
import ru.jaltatec.teacherjournal.core.network.response.PostsResponse
import ru.jaltatec.teacherjournal.core.presenter.BasePresenter
import ru.jaltatec.teacherjournal.core.view.BaseItem
import ru.jaltatec.teacherjournal.core.view.HeaderItem1
import ru.jaltatec.teacherjournal.ui.communicatioin.sferum.SferumSelectedChatProvider
import ru.jaltatec.teacherjournal.ui.group.post.presenter.PostPipeline
import ru.jaltatec.teacherjournal.ui.important.data.FooterItem
import ru.jaltatec.teacherjournal.ui.important.data.ImportantDataWrapper
import ru.jaltatec.teacherjournal.ui.important.data.ImportantMessengerEntryPointWrapper
import ru.jaltatec.teacherjournal.ui.important.data.IndicatorItem
import ru.jaltatec.teacherjournal.ui.important.data.PostHeaderWithActionItem
import ru.jaltatec.teacherjournal.ui.important.repository.LocalImportantRepository
import ru.jaltatec.teacherjournal.ui.important.repository.RemoteImportantRepository
import ru.jaltatec.teacherjournal.ui.important.view.ImportantView

/**
 * The view can be null and is replaced by onViewAttached and onViewDetached, so every view call
 * goes through a safe call and is skipped while no view is attached.
 */
class ImportantPresenter(
    var view: ImportantView? = null,
    val localRepository: LocalImportantRepository,
    val remoteRepository: RemoteImportantRepository,
    val applicationContext: Context,
    val postPipeline: PostPipeline,
    val sferumSelectedChatProvider: SferumSelectedChatProvider
) : BasePresenter(view) {

    /**
     * Set by handlePostsResponse when a page returns fewer posts than the request amount; loadMore
     * does nothing while it is true.
     */
    private var allPostAreLoaded: Boolean = false

    /**
     * Creation timestamp of the oldest post in the last fetched page, used as the paging cursor.
     */
    private var loadedPostLastDate: Long? = null

    /**
     * Creation timestamp of the oldest post in the merged stream; used as the cursor instead when
     * loadBeforeLastStored is true.
     */
    private var storedPostLastDate: Long? = null

    var loadBeforeLastStored: Boolean = false

    /**
     * True from subscribe to finish of a posts request, so loadMore cannot start a second page
     * request at the same time.
     */
    var postsLoadingInProgress: Boolean = false

    private var currentAuditory: Auditory? = null

    private var filter: PostRequestWrapper = PostRequestWrapper.getDefault()

    private var importantItemsSubscription: Disposable? = null

    /**
     * The constructor starts network loading at once, before any view is attached, so progress and
     * error calls made now are lost.
     */
    init {
        val firstAuditory = Storage.selectedSchool?.getFirstAuditory(applicationContext)
        currentAuditory = firstAuditory
        filter = PostRequestWrapper.getDefault()
        // Gives the repository subjects a starting value: an empty post list and an entry point
        // wrapper holding null.
        remoteRepository.postsSubject.onNext(mutableListOf<Post>())
        remoteRepository.messengerEntryPointSubject.onNext(
            ImportantMessengerEntryPointWrapper(
                null
            )
        )
        loadImportant()
        // loadedPostLastDate is still null here, so the first page carries no cursor.
        loadPosts(loadedPostLastDate)
        observePostChanges()
    }

    fun onViewAttached(view: ImportantView) {
        this.view = view
        // getImportantStoredData receives the selected school id, or 0 when no school is selected.
        retryManager.setContext(view.context)
        val userId: Long = Storage.selectedSchool?.id ?: 0L
        getImportantStoredData(userId)
    }

    /**
     * Обновить все показания
     */
    fun reloadAll() {
        // Clears every running chain, including the stored-data stream and the post-change
        // observer, which is why both are subscribed again below.
        compositeDisposable.clear()
        Storage.selectedSchool?.id?.let { getImportantStoredData(it) }
        loadImportant()
        loadPosts()
        observePostChanges()
    }

    /**
     * Загрузить посты
     *
     * @param lastPostsDate нужно загрузить посты созданные раньше этой временной метки
     */
    private fun loadPosts(lastPostsDate: Long? = null) {
        val userId: Long = Storage.getUserContext().info?.userId ?: 0L
        val schoolId: Long = Storage.selectedSchool?.id ?: 0L
        // With no selected school or no user id, no request is made and no progress is shown.
        if (schoolId != 0L && userId != 0L) {
            val auditory: Auditory? = currentAuditory
            // Without an auditory the default wrapper is used and lastPostsDate is dropped. With
            // one, a cursor of 5000 asks for posts created before timestamp 5000.
            val filter: PostRequestWrapper = if (auditory == null) {
                PostRequestWrapper.getDefault()
            } else {
                PostRequestWrapper(auditory, lastPostsDate)
            }
            compositeDisposable.add(
                SingleFromCallable(Callable { Storage.getAccessToken() })
                    .flatMap { token: String ->
                        remoteRepository.getPosts(
                            token, userId, schoolId, filter
                        )
                    }
                    .retryWhen { errors: Flowable<Throwable> -> errors.flatMap { retryManager.observeRetry(it) } }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        view?.displayProgress(true)
                        postsLoadingInProgress = true
                    }
                    .doFinally {
                        view?.displayProgress(false)
                        postsLoadingInProgress = false
                    }
                    .subscribe(
                        { handlePostsResponse(it, filter, lastPostsDate) },
                        { view?.showError(it) })
            )
        }
    }

    private fun handlePostsResponse(
        response: PostsResponse, filter: PostRequestWrapper, lastPostTimestamp: Long?
    ) {
        // The count is compared to filter.amount after the elvis. If amount is 20 and 7 posts
        // arrive, the feed is marked complete; a null list counts as 0.
        allPostAreLoaded = response.posts?.size ?: 0 < filter.amount
        response.posts?.let {
            if (it.isNotEmpty()) {
                // Takes the oldest post's date, with a null date counted as 0. Dates 300, 100 and
                // 200 give a cursor of 100; an empty page leaves the cursor unchanged.
                loadedPostLastDate = it.minByOrNull { post -> post.createdDateTime ?: 0L }?.let {
                    it.createdDateTime ?: 0L
                }
            }
        }
    }

    /**
     * Загрузить важное
     */
    private fun loadImportant() {
        val userId: Long = Storage.getUserContext().info?.userId ?: 0L
        val schoolId: Long = Storage.selectedSchool?.id ?: 0L
        if (schoolId != 0L && userId != 0L) {
            compositeDisposable.add(
                SingleFromCallable(Callable { Storage.getAccessToken() })
                    .flatMap { token: String -> remoteRepository.getImportant(token, userId, schoolId) }
                    .retryWhen { errors: Flowable<Throwable> -> errors.flatMap { retryManager.observeRetry(it) } }
                    .subscribeOn(Schedulers.io())
                    .doOnSuccess { handleImportantResponse(it, schoolId) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { view?.displayProgress(true) }
                    .doFinally { view?.displayProgress(false) }
                    .subscribe(
                        { },
                        { view?.showError(it) }
                    )
            )
        }
    }

    /**
     * Обработать полученные данные с сервера
     */
    private fun handleImportantResponse(response: ImportantResponse, schoolId: Long) {
        Calendar.getInstance().add(Calendar.DAY_OF_MONTH, -14)
        // The indicators shown on screen come from the local repository flows in
        // getStoredLessonsTroubleIndicator, not from this response.
        replaceIndicators(schoolId, response)
        // The "viewFeed" event is logged only when the response contains an entry point.
        if (response.messengerEntryPoint != null) {
            view?.logMessengerEntryPoint("viewFeed")
        }
    }

    /**
     * Возвращает индикаторы с сохраненными проблемами с уроками
     */
    private fun getStoredLessonsTroubleIndicator(schoolId: Long): Flowable<IndicatorItem> {
        // LATEST keeps only the newest list when the consumer lags behind.
        val withoutHomeWorks: Flowable<List<LessonTrouble?>> = localRepository
            .getLessonTroublesWithoutHomeWorks(schoolId)
            .asRxFlowable(BackpressureStrategy.LATEST)

        val withoutMarks: Flowable<List<LessonTrouble?>> = localRepository
            .getLessonTroublesWithoutMarks(schoolId)
            .asRxFlowable(BackpressureStrategy.LATEST)

        return Flowable.combineLatest(
            listOf(withoutHomeWorks, withoutMarks)
        ) {
            // Type arguments are erased, so this only drops non-List values. The first list is
            // troubles without homework and the second is troubles without marks, the order given
            // in listOf.
            val lists = it.filterIsInstance<List<LessonTrouble>>()
            return@combineLatest IndicatorItem(lists[0], lists[1])
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Получить сохраненные посты и важное
     */
    private fun getImportantStoredData(schoolId: Long) {
        // Отменить предыдущую подписку на сохраненные данные
        importantItemsSubscription?.let {
            // After reloadAll's clear() the old subscription is already disposed, so this branch
            // is skipped.
            if (!it.isDisposed) {
                it.dispose()
                compositeDisposable.remove(it)
            }
        }
        // combineLatest emits only after all three sources have emitted once. After that, any
        // source change rebuilds the whole wrapper; debounce collapses bursts within 300 ms into
        // the last value.
        val flowable: Flowable<ImportantDataWrapper> = Flowable.combineLatest(
            listOf(
                getStoredLessonsTroubleIndicator(schoolId),
                remoteRepository.postsFlowable,
                remoteRepository.messengerEntryPointFlowable
            )
        ) { objects ->
            return@combineLatest ImportantDataWrapper(
                objects[0] as IndicatorItem?,
                objects[2] as ImportantMessengerEntryPointWrapper,
                objects[1] as List<Post>
            )
        }.subscribeOn(Schedulers.io()).debounce(300, TimeUnit.MILLISECONDS, Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        importantItemsSubscription = flowable.subscribe(
            { handleStoredData(it) }, { view?.showError(it) }
        ).also {
            compositeDisposable.add(it)
        }
    }

    /**
     * Builds the adapter list in a fixed order: journal header and indicator, entry point, posts
     * header, posts, footer. With no indicator, no entry point and 3 posts, it yields the posts
     * header, 3 posts and the "all posts" footer.
     */
    private fun handleStoredData(data: ImportantDataWrapper) {
        val list = arrayListOf<BaseItem>()
        data.indicators?.let {
            list.add(HeaderItem1(applicationContext.getString(R.string.journal_managment)))
            list.add(it)
        }
        if (data.messengerEntryPoint.messengerEntryPoint != null) {
            list.add(data.messengerEntryPoint)
        }
        list.add(PostHeaderWithActionItem(currentAuditory))
        data.posts?.let {
            // Null when the list is empty or its oldest post has no date; loadMore then passes a
            // null cursor.
            storedPostLastDate = it.minByOrNull { it.createdDateTime ?: 0L }?.createdDateTime
            list.addAll(it)
        }
        // A null or empty post list picks the "no posts for two weeks" footer; otherwise the "that
        // is all" footer is used.
        if (data.posts.isNullOrEmpty()) {
            list.add(FooterItem(applicationContext.getString(R.string.last_2_week_has_not_posts)))
        } else {
            list.add(FooterItem(applicationContext.getString(R.string.its_all_post_by_2_week)))
        }
        view?.showData(list)
    }

    /**
     * Заменить в БД проблемы с уроками
     */
    private fun replaceIndicators(schoolId: Long, response: ImportantResponse): Boolean {
        val lessonsTroubles: List<LessonTrouble> = response.getLessonsTroubles(schoolId)
        // The Boolean from compositeDisposable.add is returned, but handleImportantResponse does
        // not use it.
        return compositeDisposable.add(
            localRepository.replaceTroubleLessons(schoolId, lessonsTroubles)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { view?.showError(it) })
        )
    }

    /**
     * Фильтр изменен, нужно загрузить все посты удовлетворяющие фильтру.
     */
    fun filterChanged(auditory: Auditory) {
        currentAuditory = auditory
        filter = PostRequestWrapper(auditory)
        // The non-null assertion holds because currentAuditory was assigned just above.
        view?.rebindPostsHeader(currentAuditory!!)
        reloadAll()
    }

    /**
     * Пользователь изменил школу
     */
    fun schoolChanged(school: School) {
        // The school is read from Storage, not from the argument, so Storage.selectedSchool must
        // already hold the new school. If it has no first auditory, nothing reloads.
        Storage.selectedSchool?.getFirstAuditory(applicationContext)?.let {
            filterChanged(it)
        }
    }

    fun onReactionClick(postId: Long, externalId: String?, userVote: Likes.ReactionType?) {
        if (externalId == null) return
        // Works as a toggle: with no current vote it sends Like, and with any existing vote it
        // removes the reaction.
        val reaction =
            if (userVote == null) Likes.ReactionType.Like else null
        val s = if (reaction == null) "click_unlike" else "click_like"
        // The event is logged with the previous vote, not the new reaction.
        view?.logReaction(postId, externalId, s, userVote)
        setReaction(postId, externalId, reaction)
    }

    fun onReactionSelected(postId: Long, externalId: String?, newReaction: Likes.ReactionType) {
        externalId ?: return
        view?.logReaction(postId, externalId, "click_reaction", newReaction)
        setReaction(postId, externalId, newReaction)
    }

    fun setReaction(postId: Long, externalId: String, userVote: Likes.ReactionType?) {
        // A null reaction means removal; any other value is sent as the new reaction.
        if (userVote == null) {
            removeLike(postId, externalId)
            return
        }
        setLike(postId, externalId, userVote)
    }

    private fun setLike(postId: Long, externalId: String, userVote: Likes.ReactionType) {
        // The success result reaches onLikeSuccess 300 ms later on the main thread, after token
        // fetch, request and retries.
        compositeDisposable.add(SingleFromCallable(Callable { Storage.getAccessToken() }).flatMap { token: String ->
            remoteRepository.setLike(token, externalId, LikesRequest(userVote))
        }.subscribeOn(Schedulers.io()).retryWhen { errors: Flowable<Throwable> ->
            errors.flatMap { retryManager.observeRetry(it) }
        }.observeOn(AndroidSchedulers.mainThread())
            .delay(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(
                { onLikeSuccess(it, postId) }, { onLikeError(it) })
        )

    }

    private fun removeLike(postId: Long, externalId: String) {
        compositeDisposable.add(SingleFromCallable(Callable { Storage.getAccessToken() }).flatMap { token: String ->
            remoteRepository.removeLike(token, externalId)
        }.subscribeOn(Schedulers.io()).retryWhen { errors: Flowable<Throwable> ->
            errors.flatMap { retryManager.observeRetry(it) }
        }.observeOn(AndroidSchedulers.mainThread())
            .delay(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(
                { onLikeSuccess(it, postId) }, { onLikeError(it) })
        )
    }

    private fun onLikeSuccess(likesResponse: LikesResponse, postId: Long) {
        // The repository applies the new counts to the stored post, and the merged stream redraws
        // it.
        remoteRepository.updateLikes(likesResponse, postId)
    }

    private fun onLikeError(throwable: Throwable) {
        view?.showError(throwable)
    }

    fun onViewDetached() {
        // Only the reference is dropped; running chains go on, and their view calls do nothing
        // until a view is attached again.
        view = null
    }

    fun spanSizeLookUp(layoutManagerMaxSpan: Int): GridLayoutManager.SpanSizeLookup {
        return object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val notPostSpanSize: Int = layoutManagerMaxSpan
                // Posts fill one span and every other item, or every item when no view or adapter
                // is present, fills the whole row. With a maximum of 2, posts sit two to a row.
                return when (view?.importantAdapter?.getItemViewType(position)) {
                    BaseItem.ViewType.POST.ordinal -> 1
                    else -> notPostSpanSize
                }
            }
        }
    }

    /**
     * Загрузить следующую страницу постов, если загружены не все посты и загрузка сейчас не идет.
     * Дата отсчета берется из сохраненных постов, если [loadBeforeLastStored], иначе из загруженных
     */
    fun loadMore() {
        if (!allPostAreLoaded && !postsLoadingInProgress) {
            val posts: List<Post>? = remoteRepository.postsSubject.value;
            // An empty post list stops paging; a null value does not, because a null size is not
            // equal to 0.
            if (posts?.size == 0) {
                return;
            }
            val lastDate: Long? = if (loadBeforeLastStored) {
                storedPostLastDate
            } else {
                loadedPostLastDate
            }
            loadPosts(lastDate)
        }
    }

    private fun observePostChanges() {
        compositeDisposable.add(
            postPipeline.postSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ post ->
                    onPostChanged(post)
                }, { throwable ->
                })
        )
    }

    private fun onPostChanged(post: Post) {
        // The repository copy is replaced, and the merged stream shows the edit.
        remoteRepository.updatePost(post)
    }

    fun onPostImageClick(url: String) {
        view?.openUrl(url)
    }

    fun clubUnsubscribe(data: Post?) {
        val schoolId = data?.publicClubId
        // A null post or a post without publicClubId sends no request and shows nothing.
        if (schoolId != null) {
            compositeDisposable.add(
                SingleFromCallable(Callable { Storage.getAccessToken() })
                    .flatMap { token: String ->
                        remoteRepository.clubUnsubscribe(token, schoolId)
                    }
                    .subscribeOn(Schedulers.io())
                    .retryWhen { errors: Flowable<Throwable> ->
                        errors.flatMap {
                            retryManager.observeRetry(
                                it
                            )
                        }
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            view?.showSuccessUnsubscribe()
                        }, {
                            view?.showUnsubscribeError(it)
                        }
                    )
            )
        }
    }

    fun onClassroomSelected(classroom: Classroom) {
        val sferumChatUrl: String? = classroom.sferumChatInfo?.sferumChatUrl
        // A non-empty chat URL is selected before the chat list opens. Without one, a missing jid
        // opens the chat list and a present jid opens that chat directly.
        if (!sferumChatUrl.isNullOrEmpty()) {
            sferumSelectedChatProvider.selectChat(sferumChatUrl)
            view?.openChatsScreen()
        } else if (classroom.jid == null) {
            view?.openChatsScreen()
        } else {
            view?.openChatScreen(classroom.jid)
        }
    }
}
