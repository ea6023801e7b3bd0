package ru.jaltatec.teacherjournal.ui.group.post.presenter

import androidx.recyclerview.widget.RecyclerView

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.network.models.Likes
import ru.jaltatec.teacherjournal.core.network.models.Post
import ru.jaltatec.teacherjournal.core.network.models.PostIndicator
import ru.jaltatec.teacherjournal.core.network.models.PostIndicatorsWrapper
import ru.jaltatec.teacherjournal.core.network.requests.LikesRequest
import ru.jaltatec.teacherjournal.core.network.response.LikesResponse
import ru.jaltatec.teacherjournal.core.network.response.PostCommentsResponse
import ru.jaltatec.teacherjournal.core.network.response.SendMessageResponse
import ru.jaltatec.teacherjournal.core.presenter.BasePresenter
import ru.jaltatec.teacherjournal.core.view.BaseItem
import ru.jaltatec.teacherjournal.ui.group.post.data.Comment
import ru.jaltatec.teacherjournal.ui.group.post.data.CommentUser
import ru.jaltatec.teacherjournal.ui.group.post.repository.RemotePostDetailsRepository
import ru.jaltatec.teacherjournal.ui.group.post.view.PostDetailsView
import ru.jaltatec.teacherjournal.ui.group.post.view.adapter.CommentsMessageItem
import ru.jaltatec.teacherjournal.ui.group.post.view.adapter.LoadMoreCommentsItem

class PostDetailsPresenter(view: PostDetailsView?,
                           val remoteRepository: RemotePostDetailsRepository,
                           val postPipeline: PostPipeline) : BasePresenter(view) {

    /**
     * Поле хранит текущий пост, который просматривает пользователь.
     * Это поле устанавливается в [handlePost]
     * */
    var currentPost: Post? = null

    /**
     * Поле хранит вьюху, если оно == null, значит вьюха была уничтожена
     * */
    var view: PostDetailsView? = view

    /**
     * Лимит загрузки комментариев
     * */
    private var loadCommentsLimit: Int = 4

    /**
     * Id последнего загруженного комментария.
     * Будет использоваться, как параметр [fromID] при загрузке первичных комментариев.
     * */
    private var lastLoadedCommentId: Long? = null

    /**
     * Список элементов для [RecyclerView], который может переиспользоваться в случае смены конфигурации
     * */
    private val comments: MutableList<BaseItem> = mutableListOf()

    /**
     * Использовать при пересоздании представления
     * */
    fun onViewAttached(view: PostDetailsView) {
        // The post and comment list kept in this presenter are replayed to the new view, so
        // nothing is reloaded.
        this.view = view
        // при пересоздании представления, обновляем контекст RetryManager
        retryManager.setContext(view.context)
        // показываем текущий пост
        currentPost?.let { view.showPost(it) }
        // показываем последние загруженные комментарии
        view.showPostComments(comments)
    }

    /**
     * В этой функции мы получаем пост
     * Делаем установку поста, показываем его в интерфейсе и отмечаем как реад, если нужно
     * Запускаем загрузку первичных комментариев
     * */
    fun handlePost(post: Post) {
        // Only the first post is taken. Later calls, for example after the view is recreated,
        // neither reset state nor reload comments.
        if (currentPost == null) {
            currentPost = post
            view?.showPost(post)

            if (post.isNew == true) {
                markPostAsReaded(post)
            }

            // reload is false here, so results are added to the existing list rather than
            // replacing it.
            loadMorePrimaryComments(false)
        }
    }

    /**
     * Пометить пост как прочитанный
     * */
    private fun markPostAsReaded(post: Post) {
        // Without user info the id falls back to 0.
        val userId = Storage.getUserContext().info?.userId ?: 0L
        val wrapper = PostIndicatorsWrapper(arrayOf(PostIndicator(post)))
        compositeDisposable.add(
                Single.fromCallable { Storage.getAccessToken() }
                        .flatMap { accessToken -> remoteRepository.markPostAsReaded(accessToken, wrapper, userId) }
                        .retryWhen {
                            it.flatMap {
                                retryManager.observeRetry(it)
                            }
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            markAsReadedSuccess()
                        }, {
                            view?.showError(it)
                        })
        )
    }

    /**
     * Колбек при успешном обновлении индикатора прочитанности
     * */
    private fun markAsReadedSuccess() {
        // обновляем пост и проближаем обновление наружу, чтобы на экране ленты
        // изменения были сразу видны
        currentPost = currentPost?.copy(isNew = false)
        // Publishing lets the feed screen drop the "new" mark without reloading.
        currentPost?.let { postPipeline.publishPost(it) }
    }

    /**
     * Загрузка комментариев
     *
     * При этом загружаются либо первые 4, либо следующие 25.
     * */
    fun loadMorePrimaryComments(reload: Boolean) {
        val userId = Storage.getUserContext().info?.userId ?: 0L

        // On the first load lastLoadedCommentId is null, and Kotlin's toString on a null value
        // gives the string "null", which is passed as the start id.
        val single = Single
                .fromCallable { Storage.getAccessToken() }
                .flatMap { accessToken ->
                    return@flatMap remoteRepository.getAdsCommentsList(accessToken, userId,
                            currentPost?.eventKey ?: "", lastLoadedCommentId.toString(), loadCommentsLimit)
                }
                .retryWhen { it.flatMap { retryManager.observeRetry(it) } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // doFinally hides progress on success, on error and on disposal.
                    view?.displayProgress(true)
                }
                .doFinally {
                    view?.displayProgress(false)
                }

        compositeDisposable.add(single.subscribe({
            showContent(it, reload)
        }, {
            view?.showError(it)
        }))
    }

    /**
     * Перезагрузка комментариев с самого начала
     * */
    fun reloadComments() {
        // Both resets must happen before loading. Otherwise the request would continue from the
        // last page with a limit of 25 instead of starting over with 4.
        lastLoadedCommentId = null
        loadCommentsLimit = 4
        loadMorePrimaryComments(true)
    }

    /**
     * Колбек при нажатии на кнопку [Показать еще]
     * */
    fun onLoadMoreSecondaryCommentsClick(holder: RecyclerView.ViewHolder, comment: Comment) {
        loadMoreSecondaryComments(comment.parentCommentId, comment.lastID, holder)
    }

    /**
     * Загрузка вторичных комментариев
     * При этом передаётся id комментария, под которым мы грузим вторичные комментарии.
     * Также передаётся id последнего вторичного комментария, [fromCommentId], который был загружен.
     * Его нужно вычислить.
     * */
    private fun loadMoreSecondaryComments(parentCommentId: Long, fromCommentId: Long, holder: RecyclerView.ViewHolder) {
        val userId = Storage.getUserContext().info?.userId ?: 0L

        val single = Single.fromCallable { Storage.getAccessToken() }
                .flatMap {
                    // Each reply page is requested 25 at a time, starting from the placeholder's
                    // lastID.
                    return@flatMap remoteRepository.getCommentCommentsList(it, currentPost?.eventKey!!,
                            userId, parentCommentId, fromCommentId, 25)
                }
                .retryWhen { it.flatMap { retryManager.observeRetry(it) } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    view?.showPreviousLoadingProgress(holder)
                }
                .doFinally {
                    view?.hidePreviousLoadingProgress(holder)
                }

        compositeDisposable.add(single.subscribe({
            // The button's adapter position is read when the reply page arrives. insertComments
            // puts the replies right after it, so the button keeps that index and stays above the
            // replies.
            insertComments(it, holder.position)
        }, {
            view?.showError(it)
        }))
    }

    /**
     * Вставка вторичных комментариев в список первичных комментариев
     * При этом удаляем кнопку "Показать еще", если новых комментариев нет.
     * */
    private fun insertComments(response: PostCommentsResponse, position: Int) {
        // An empty reply page leaves the list and the button untouched.
        if (response.comments?.isNotEmpty() == true) {
            setCommentAuthor(response.comments as MutableList<Comment>, response.participants as MutableList<CommentUser>)
            response.comments.map { it.level = 2 }
            // Replies are marked level 2 above, so they are drawn as answers under the parent.
            comments.addAll(position + 1, response.comments)

            // If hasPrevious is null, the button keeps its old lastID.
            if (response.hasPrevious == true) {
                val baseComment = (comments[position] as Comment)
                // The smallest id in this page becomes the button's next fromCommentId. For a page
                // with ids 40..64, the next request starts from 40.
                val lastComment = response.comments.minByOrNull { comment -> comment.id }
                baseComment.lastID = lastComment?.id ?: 0
            } else if (response.hasPrevious == false) {
                // удаление кнопки "Показать еще" если ответы закончились
                comments.removeAt(position)
            }

            view?.showPostComments(comments)
        }
    }

    /**
     * Показ загруженно контента на экран
     * Также устанавливает последний загруженный комментарий [lastLoadedCommentId]
     * и включает отправку комментариев.
     * При этом проставляет комментариям автора.
     * */
    private fun showContent(commentsResponse: PostCommentsResponse, reload: Boolean) {
        // Missing roles replace the whole list with one message and disable sending. This check
        // runs before anything else and returns early.
        if (commentsResponse.currentUser?.roles.isNullOrEmpty()) {
            // роли не пришли.
            // может значить, что пользователю не доступна отправка сообщений
            comments.clear()
            comments.add(CommentsMessageItem(R.string.comment_unavailable_for_students))
            view?.showPostComments(comments)
            view?.disableSendingView()
            return
        }
        // The placeholder is only shown here, never stored. The limit stays at 4 and
        // lastLoadedCommentId stays unchanged, so the next call asks for the first page again.
        if (commentsResponse.comments == null || commentsResponse.participants == null) {
            // показываем плейсхолдер, если список пуст
            view?.showPostComments(if (comments.isEmpty()) listOf(CommentsMessageItem(R.string.comments_is_empty_yet)) else comments)
            return
        } else {
            // когда ошибок загрузки нет, устанавливаем лимит,
            // чтобы следующие порции грузились по 25
            loadCommentsLimit = 25
        }

        if (commentsResponse.comments.isNotEmpty()) {
            // при загрузке первых 4х комментариев нужно установить пароаметр fromID,
            // который попросит загрузить следующие 25 комментариев
            lastLoadedCommentId = commentsResponse.comments.getOrNull(0)?.id
        }

        // обновляем комментарии, установив им автора
        setCommentAuthor(commentsResponse.comments as MutableList<Comment>,
                commentsResponse.participants as MutableList<CommentUser>)
        view?.enableSendingView()
        if (commentsResponse.comments.isNotEmpty()) {
            // при перезагрузке очищаем предыдущие комментарии,
            // чтобы не было дублирования комментариев
            comments.run {
                if (reload) {
                    clear()
                }
                // Each new page is inserted at index 0, above what is already shown. The single
                // LoadMoreCommentsItem is then removed and put back at index 0 only while
                // hasPrevious is true.
                addAll(0, flattenComments(commentsResponse.comments))
                if (commentsResponse.hasPrevious == true) {
                    removeAll { it is LoadMoreCommentsItem }
                    add(0, LoadMoreCommentsItem())
                } else {
                    removeAll { it is LoadMoreCommentsItem }
                }
            }

        }

        // This placeholder is only displayed, never stored, so the next page starts from an empty
        // list.
        if (comments.isEmpty()) {
            // при процессинге, если оказалось, что комментариев нет, тогда показываем плейскхолдер
            view?.showPostComments(listOf(CommentsMessageItem(R.string.comments_is_empty_yet)))
        } else {
            view?.showPostComments(comments)
        }
    }

    /**
     * Принимает список первичных комментариев, выранивает его так, чтобы в итоге получилось нечто,
     * состоящее из последовательностей:
     * [Comment(L1), Comment(L2), L2, Comment(L1), Comment(L1)]
     * */
    private fun flattenComments(sourceComments: List<Comment>): List<Comment> {
        val flattened = mutableListOf<Comment>()

        // Each top-level comment is followed by an optional "show more" placeholder and then its
        // replies. The placeholder is a synthetic Comment with only lastID and parentCommentId.
        // insertComments relies on it sitting directly above the replies.
        sourceComments.forEach { comment ->
            comment.level = 1 // can be item, replay to this is comment and have no parents
            flattened.add(comment)
            // Every comment needs a non-null reply list, or this throws. The placeholder is added
            // only when there are older replies to fetch and the parent is not deleted.
            if (comment.comments!!.isNotEmpty() && comment.hasPrevious && !comment.isDeleted) {
                flattened.add(Comment(
                                lastID = comment.comments.minByOrNull { c -> c.id }?.id ?: 0,
                                parentCommentId = comment.id
                        )
                )
            }
            // A deleted comment stays in the list, but its replies are dropped.
            if (!comment.isDeleted) {
                comment.comments.map { it.level = 2 }
                flattened.addAll(comment.comments)
            }
        }
        return flattened
    }

    /**
     * Устанавливаем автора пользователю
     * */
    private fun setCommentAuthor(comments: List<Comment>, participants: List<CommentUser>) {
        // Authors are matched by id across two levels only. A comment without a matching
        // participant keeps its current author.
        comments.forEach { comment ->
            participants.find { it.id == comment.authorID }
                    ?.let { comment.author = it }

            comment.comments?.forEach { replayComment ->
                participants.find { it.id == replayComment.authorID }
                        ?.let { replayComment.author = it }
            }
        }
    }

    /**
     * Принимает текст комментария [message].
     * Если текст не пустой, тогда отправляем комментарий
     * */
    fun sendComment(message: String) {
        val userId = Storage.getUserContext().info?.userId ?: 0L

        // An empty message never reaches the network, and the error is shown instead.
        if (message.isNotEmpty()) {
            val single = Single.fromCallable { Storage.getAccessToken() }
                    .flatMap {
                        // A current post with eventKey, eventSign and eventUrl must be set before
                        // sending. A null value throws inside the chain.
                        return@flatMap remoteRepository.addComment(it, message, currentPost?.eventKey!!,
                                userId, eventSign = currentPost?.eventSign!!, eventUrl = currentPost?.eventUrl!!)
                    }
                    .retryWhen { it.flatMap { retryManager.observeRetry(it) } }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        view?.showSendingProgress()
                    }
                    .doFinally {
                        view?.hideSendingProgress()
                    }

            compositeDisposable.add(single.subscribe({
                handleSendCommentResponse(it)
            }, {
                handleSendCommentError(it)
            }))
        } else {
            // The message text comes from the view's context. If the view is already gone, no
            // error is shown.
            view?.showError(Throwable(view?.context?.getString(R.string.message_cant_be_empty)))
        }
    }

    /**
     * Обрабатываем ошибку отправки комментария
     * */
    private fun handleSendCommentError(throwable: Throwable) {
        throwable.printStackTrace()
        view?.showSendingError(R.string.sending_comment_error)
    }

    /**
     * Обрабатываем ответ на отправку комментария
     * */
    private fun handleSendCommentResponse(response: SendMessageResponse) {
        // A sent comment is appended at the end as a top-level item, and the view scrolls to that
        // index.
        response.comment?.apply {
            level = 1
            setCommentAuthor(mutableListOf(this), response.participants as MutableList<CommentUser>)
            this@PostDetailsPresenter.comments.add(this)

            // A null commentsCount stays null rather than becoming 1.
            currentPost = currentPost?.copy(commentsCount = currentPost?.commentsCount?.plus(1))
            // обновляем состояние поста наружу, чтобы он отобразился корректно,
            // когда мы перейдем на ленту
            currentPost?.let { postPipeline.publishPost(it) }
            // обновляем состояние поста внутри
            currentPost?.let { view?.showPost(it) }
            view?.clearInput()
            view?.showPostComments(this@PostDetailsPresenter.comments)
            view?.hideKeyboard()
            view?.scrollToLastMessage(this@PostDetailsPresenter.comments.indexOf(this))
        }
    }

    /**
     * Requests keep running after detach. Their results still update the stored post and comments,
     * and onViewAttached shows them again.
     */
    fun onViewDetached() {
        this.view = null
    }

    /**
     * Реакция на нажатие по иконке лайка.
     *
     * При нажатии на кнопку лайка делать следующее:
     * 1) Если лайк стоит - его удаляем [setReaction] и отправляем в аналитику action = "click_unlike"
     * 2) Если лайка ни нет - ставим лайк и отправляем в аналитику action = "click_like"
     * */
    fun onReactionClick(postId: Long, externalId: String?, userVote: Likes.ReactionType?) {
        externalId?.let {
            // Any existing reaction, whatever its type, makes the click remove it. Only the
            // absence of a vote sets Like.
            val newReaction = when (userVote) {
                null -> Likes.ReactionType.Like
                else -> null
            }

            // The analytics label follows the new reaction: "click_like" when one is set,
            // "click_unlike" when it is removed.
            val reaction = newReaction?.let {
                "click_like"
            } ?: "click_unlike"

            // Logging happens before the request and does not depend on its result. It gets the
            // vote as it was before the click.
            view?.logReaction(postId, externalId, reaction, userVote)

            setReaction(it, newReaction)
        }
    }

    /**
     * Установка реакции пользователя на пост.
     *
     * Принимает реакцию [newReaction], его [postId] и [externalId]
     * Отправляет на установку реакции.
     * */
    fun onReactionSelected(postId: Long, externalId: String?, newReaction: Likes.ReactionType) {
        externalId?.let {
            view?.logReaction(postId, externalId, "click_reaction", newReaction)
            setReaction(it, newReaction)
        }
    }

    /**
     * Установка лайка
     *
     * Если [userVote] == null, то удаляем лайк
     * Иначе - ставим лайк
     * */
    fun setReaction(externalId: String, userVote: Likes.ReactionType?) {
        if (userVote == null) {
            removeLike(externalId)
        } else
            setLike(externalId, userVote)
    }

    /**
     * Установка лайка
     */
    private fun setLike(externalId: String, userVote: Likes.ReactionType) {
        val like = Single.fromCallable { Storage.getAccessToken() }
                .flatMap { accessToken -> remoteRepository.setLike(accessToken, externalId, LikesRequest(userVote)) }

        compositeDisposable.add(
                like.subscribeOn(Schedulers.io())
                        .retryWhen { it.flatMap { retryManager.observeRetry(it) } }
                        .observeOn(AndroidSchedulers.mainThread())
                        .delay(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .subscribe({
                            onLikeSuccess(it)
                        }, {
                            onLikeError(it)
                        })
        )
    }

    /**
     * Удаление лайка
     */
    private fun removeLike(externalId: String) {
        val like = Single.fromCallable { Storage.getAccessToken() }
                .flatMap { accessToken -> remoteRepository.removeLike(accessToken, externalId) }

        compositeDisposable.add(
                like.subscribeOn(Schedulers.io())
                        .retryWhen { it.flatMap { retryManager.observeRetry(it) } }
                        .observeOn(AndroidSchedulers.mainThread())
                        .delay(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .subscribe({
                            onLikeSuccess(it)
                        }, {
                            onLikeError(it)
                        })
        )
    }

    /**
     * Колбек обработки успешной установки реакции
     * При этом выставляем данные в вью, и отправляем это наружу,
     * чтобы обновить состояние поста на экране ленты постов.
     * */
    private fun onLikeSuccess(likesResponse: LikesResponse) {
        // If the post has no likes object, like is null. Nothing is shown, but the post is still
        // published with likes set to null.
        val like = currentPost?.likes?.copy(iconsVotes = likesResponse.iconsVotes, userVote = likesResponse.userVote,
                countWithoutUser = likesResponse.countWithoutUser)
        currentPost = currentPost?.copy(likes = like)
        currentPost?.run {
            like?.let {
                // Likes are pushed to the view only when the post has an id.
                id?.let { id -> view?.showLikes(id, like) }
            }
        }
        currentPost?.let {
            postPipeline.publishPost(it)
        }
    }

    /**
     * Показ ошибок при изменении реакции
     * */
    private fun onLikeError(throwable: Throwable) {
        view?.showError(throwable)
    }

    /**
     * Отписка пользователя от клуба
     * */
    fun clubUnsubscribe() {
        // Without a public club id nothing is requested and the user gets no feedback.
        val publicClubId = currentPost?.publicClubId

        if (publicClubId != null) {
            compositeDisposable.add(
                    Single.fromCallable { Storage.getAccessToken() }
                            .flatMap { accessToken ->
                                return@flatMap remoteRepository.clubUnsubscribe(accessToken, publicClubId)
                            }
                            .retryWhen { it.flatMap { retryManager.observeRetry(it) } }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                view?.showSuccessUnsubscribe()
                            }, {
                                view?.showUnsubscribeError(it)
                            })
            )
        }
    }
}
