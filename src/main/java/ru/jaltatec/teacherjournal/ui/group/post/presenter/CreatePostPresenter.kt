/*
 * Drives the screen for writing a post: it holds the draft text, the chosen auditory and the
 * attachment container in fields, checks them, then creates and publishes the post through the
 * remote repository. Attachment uploads go through the upload manager, and their state changes are
 * pushed into a BehaviorSubject that the attached view observes on the main thread. When an upload
 * completes with a container id, the container info is fetched and replaces the draft's attachment
 * list. The first upload runs without a container; later uploads reuse the container id that came
 * back.
 */
package ru.jaltatec.teacherjournal.ui.group.post.presenter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.database.entity.Attachment
import ru.jaltatec.teacherjournal.core.network.UploadPostsManager
import ru.jaltatec.teacherjournal.core.network.UploadQueueManager.StateListener
import ru.jaltatec.teacherjournal.core.network.UploadQueueManager.TaskState
import ru.jaltatec.teacherjournal.core.network.UploadQueueManager.TaskState.State
import ru.jaltatec.teacherjournal.core.network.models.Info
import ru.jaltatec.teacherjournal.core.network.models.Post
import ru.jaltatec.teacherjournal.core.network.models.School
import ru.jaltatec.teacherjournal.core.network.models.wrappers.Auditory
import ru.jaltatec.teacherjournal.core.network.response.ContainerInfoResponse
import ru.jaltatec.teacherjournal.core.network.response.PostResponse
import ru.jaltatec.teacherjournal.core.presenter.BasePresenter
import ru.jaltatec.teacherjournal.ui.group.post.repository.PostRemoteRepository
import ru.jaltatec.teacherjournal.ui.group.post.view.CreatePostView

class CreatePostPresenter(
    private var view: CreatePostView?,
    private val remoteRepository: PostRemoteRepository,
    private val uploadManager: UploadPostsManager,
    private val applicationContext: Context,
    val postPipeline: PostPipeline
) : BasePresenter(view) {

    /**
     * Shown by the view. It also supplies the topic event key that createPost needs.
     */
    private var currentAuditory: Auditory? = null
    /**
     * Set only from container info responses. It holds the id of the container that new
     * attachments and the created post are tied to.
     */
    private var currentContainerInfo: ContainerInfoResponse? = null

    private var currentPost: Post = Post()

    /**
     * Keeps the last upload state, so a subscription made in onViewAttached after an upload event
     * still receives the latest state.
     */
    private val uploadStateSubject = BehaviorSubject.create<TaskState>()

    /**
     * Forwards every state to the subject before acting on it, so the view sees Completed even
     * when the payload is missing.
     */
    private val uploadListener: StateListener = object : StateListener {
        override fun stateChanged(state: TaskState) {
            uploadStateSubject.onNext(state)

            when (state.state) {
                State.Completed -> {
                    // This return leaves stateChanged, so a Completed state without a payload
                    // triggers no container request.
                    val payload: Bundle = state.payload ?: return

                    if (payload.containsKey("container_id")) {
                        requestContainerInfo(payload.getString("container_id")!!)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Re-renders the saved draft and auditory on each attach, then subscribes to upload states.
     */
    fun onViewAttached(view: CreatePostView) {
        this.view = view
        retryManager.setContext(view.context)

        view.showPost(currentPost)
        currentAuditory?.let(view::showAuditory)

        observeUploadState()
    }

    /**
     * The auditory from the intent is accepted only if it is in the selected school's list for
     * creation. Otherwise currentAuditory keeps its previous value, which is null on first use,
     * and that value is still shown.
     */
    fun handleIntent(intent: Intent?) {
        if (intent != null && intent.hasExtra("Auditory")) {
            val auditory: Auditory = intent.getSerializableExtra("Auditory") as Auditory
            val selectedSchool: School? = Storage.selectedSchool
            val schoolAuditories: List<Auditory>? = selectedSchool?.getAudiencesForCreate(applicationContext)
            if (schoolAuditories != null && schoolAuditories.contains(auditory)) {
                currentAuditory = auditory
            }
        }
        view?.showAuditory(currentAuditory)
    }

    fun showSelectAuditoryDialog() {
        val selectedSchool: School? = Storage.selectedSchool
        val schoolAuditories: List<Auditory>? = selectedSchool?.getAudiencesForCreate(applicationContext)

        // With no selected school, the dialog gets an empty list.
        val auds: List<Auditory> = schoolAuditories ?: emptyList()
        view?.showSelectAuditoryDialog(auds)
    }

    fun onAuditoryChanged(auditory: Auditory) {
        currentAuditory = auditory
        view?.showAuditory(auditory)
    }

    fun onPostTextChanged(text: String) {
        currentPost = currentPost.copy(text = text)
    }

    /**
     * The checks run in order: empty text, then a missing topic event key, then a missing user id.
     * Only when all three pass is a request sent.
     */
    fun createPost() {
        val userInfo: Info? = Storage.getUserContext().info
        val userId: Long? = userInfo?.userId
        val topic: ru.jaltatec.teacherjournal.core.network.models.Topic? = currentAuditory?.topicForCreate
        // This is null when no auditory is chosen or the auditory has no topicForCreate. Either
        // case shows the auditory error.
        val topicEventKey: String? = if (currentAuditory != null && topic != null) topic.topicEventKey else null
        if (currentPost.text.isNullOrEmpty()) {
            view?.showTextIsEmptyError()
        } else if (topicEventKey == null) {
            view?.showAuditoryIsEmptyError()
        } else if (userId != null) {
            // Newlines are turned into HTML breaks before sending, so "a\nb" becomes "a<br />b".
            // The converted text is stored back into currentPost.
            currentPost = currentPost.copy(text = currentPost.text?.replace("\n", "<br />") ?: "")
            // There are two chained calls. createPost sends the text with the container id, which
            // is null if nothing was uploaded. publishPost then uses the topic event key and id
            // from the returned notification, falling back to "" and 0. Each step is retried
            // through retryManager, so a failed publish does not create the post again. Progress
            // is shown from subscription until the chain ends.
            compositeDisposable.add(
                Single.fromCallable { Storage.getAccessToken() }
                        .flatMap { accessToken: String? ->
                            remoteRepository.createPost(
                                accessToken!!,
                                userId,
                                topicEventKey,
                                currentPost.text ?: "",
                                currentContainerInfo?.containerId // can be null
                            )
                        }
                        .retryWhen { throwableObservable -> throwableObservable.flatMap { error -> retryManager.observeRetry(error) } }
                        .flatMap { postResponse: PostResponse ->
                            // A retry of the publish step reads the token again and keeps the created post.
                            Single.fromCallable { Pair(Storage.getAccessToken(), postResponse.notification) }
                                .flatMap { pair ->
                                    remoteRepository.publishPost(
                                        pair.first as String, userId,
                                        (pair.second as Post).topicEventKey ?: "", (pair.second as Post).id ?: 0L
                                    )
                                }
                                .retryWhen { throwableObservable -> throwableObservable.flatMap { error -> retryManager.observeRetry(error) } }
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe { view?.displayProgress(true) }
                        .doFinally { view?.displayProgress(false) }
                        .subscribe({ this.handlePostCreate(it) }, { view?.showError(it) })
            )
        } else {
            // Reached only when the text and topic are present but no user id is stored.
            view?.showError(
                Throwable(
                    applicationContext.getString(R.string.create_post_error)
                )
            )
        }

        // Runs after every branch, including the error ones. It logs the current attachment count,
        // or 0 when the list is null.
        view?.logPostCreate(
            "save",
            currentAuditory?.topicForCreate,
            currentPost.attachmentFiles?.size?.toLong() ?: 0L
        )
    }

    /**
     * Receives the publishPost response and passes its notification to postPipeline before telling
     * the view.
     */
    private fun handlePostCreate(data: PostResponse) {
        postPipeline.publishPost(data.notification)
        view?.onPostCreated()
    }

    fun addFile() {
        view?.pickFile()
        // Logged right after the picker is opened, so the count does not yet include the file
        // being picked.
        view?.logPostCreate(
            "add",
            currentAuditory?.topicForCreate,
            currentPost.attachmentFiles?.size?.toLong() ?: 0L
        )
    }

    /**
     * An empty draft starts a new container upload. Later files need a container id that has
     * already arrived. If one is picked before that, neither branch runs and nothing is uploaded.
     */
    fun scheduleAttachUpload(uri: Uri) {
        if (currentPost.attachmentFiles.isNullOrEmpty()) {
            uploadManager.uploadPostAttachment(uri, uploadListener)
        } else if (currentContainerInfo != null && currentContainerInfo!!.containerId != null) {
            uploadManager.uploadPostAttachment(uri, currentContainerInfo!!.containerId!!, uploadListener)
        }
    }

    fun deleteAttachment(attachment: Attachment) {
        // Both ids are required. The response is the updated container info, which replaces the
        // draft's attachment list.
        if (attachment.fileId != null && currentContainerInfo?.containerId != null) {
            compositeDisposable.add(remoteRepository
                    .deleteAttachment(attachment.fileId!!, currentContainerInfo?.containerId!!, Storage.getUserId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { view?.displayProgress(true) }
                    .doFinally { view?.displayProgress(false) }
                    .subscribe({ this.handleContainerInfo(it) }, { view?.showError(it) }))
        }
    }

    /**
     * Unlike deleteAttachment, this shows no progress indicator, because upload progress is shown
     * separately.
     */
    private fun requestContainerInfo(containerId: String) {
        compositeDisposable.add(remoteRepository.getContainerInfo(containerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ this.handleContainerInfo(it) }, { view?.showError(it) }))
    }

    /**
     * Both the container and the draft's attachments are updated from the same response before the
     * re-render.
     */
    private fun handleContainerInfo(containerInfoResponse: ContainerInfoResponse) {
        currentContainerInfo = containerInfoResponse
        currentPost = currentPost.copy(attachmentFiles = containerInfoResponse.files)
        view?.showPost(currentPost)
    }

    private fun observeUploadState() {
        // Errors from the subject are only printed. The view is not told.
        compositeDisposable.add(uploadStateSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe({ this.onUploadStateChanged(it) },
                        { obj: Throwable -> obj.printStackTrace() }))
    }

    /**
     * Error hides the upload progress, shows an error (whose message is null when the view has no
     * context) and re-renders the draft. Checking and InProgress show the progress. Every other
     * state hides it.
     */
    private fun onUploadStateChanged(taskState: TaskState) {
        when (taskState.state) {
            State.Error -> {
                view?.displayAttachmentsUploadProgress(false)
                view?.showError(
                    Throwable(
                        if (view != null && view?.context != null) view?.context?.getString(R.string.attach_file_error) else null
                    )
                )
                view?.showPost(currentPost)
            }
            State.Checking, State.InProgress -> view?.displayAttachmentsUploadProgress(true)
            else -> view?.displayAttachmentsUploadProgress(false)
        }
    }
}
