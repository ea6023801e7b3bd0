/*
 * Uploads a messenger attachment and then watches the server-side processing task until it
 * finishes. The flow runs from uploadMessengerAttachment to handleAttachmentUploadSuccess, which
 * starts runTaskStateChecker polling. On Completed, getContainerIdAndFinish fetches container info
 * and finishUpload reports a link in the Completed state's bundle. Each upload is keyed by a
 * random UUID in uploadTaskPool, and its descriptor's disposable is swapped at every stage so it
 * always holds the current subscription. Every subscription is also added to compositeDisposable,
 * and results are delivered on the main thread.
 */
package ru.jaltatec.teacherjournal.core.network

import android.content.Context
import android.net.Uri
import androidx.core.os.bundleOf
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import java.util.concurrent.TimeUnit
import ru.jaltatec.teacherjournal.core.network.response.ContainerInfoResponse
import ru.jaltatec.teacherjournal.core.network.response.TaskStateResponse
import ru.jaltatec.chat.main.Storage
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.repository.AttachmentRepository

class UploadAttachmentsManager(
    val appContext: Context,
    val attachmentRepository: AttachmentRepository,
    private val settingsRepository: Storage
) : UploadQueueManager(appContext) {

    /**
     * LINK_EXTRA is the bundle key for the finished link, and CONTAINER_EXTRA is the
     * query-parameter name used by buildLink.
     */
    companion object {
        const val LINK_EXTRA = "link"
        const val CONTAINER_EXTRA = "container"
    }

    /**
     * Polls the task state until areTaskCompleted returns true or throws. Each poll is delayed one
     * second, and repeatWhen resubscribes after every result. Every emission, including the final
     * Completed one, reaches onSuccess. An exception from areTaskCompleted ends the stream through
     * onError.
     */
    private fun runTaskStateChecker(
        taskId: String,
        uid: UUID,
        onSuccess: Consumer<in TaskStateResponse>,
        onError: Consumer<Throwable>
    ) {
        val descriptor = uploadTaskPool[uid]

        val disposable = attachmentRepository.getTaskState("", taskId)
            .delay(1, TimeUnit.SECONDS, Schedulers.io())
            .repeatWhen { it }
            .takeUntil { areTaskCompleted(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                onSuccess,
                onError
            )

        // Replaces the descriptor's upload subscription with the polling one, so disposing the
        // descriptor stops polling. If there is no descriptor, the polling is tracked only by
        // compositeDisposable.
        descriptor?.disposable?.run {
            if (!isDisposed) dispose()
        }
        descriptor?.disposable = disposable
        compositeDisposable.add(disposable)
    }

    /**
     * Returns null when no request body can be built from the uri. Otherwise it returns the UUID
     * that identifies this upload in every later listener callback.
     */
    fun uploadMessengerAttachment(uri: Uri, userId: Long?, listener: StateListener? = null): UUID? {
        val part = getBodyFromUri(uri, applicationContext) ?: return null
        val uid = UUID.randomUUID()

        val disposable = Single.fromCallable { settingsRepository.getAccessToken() }
            .flatMap {
                attachmentRepository.uploadMessengerAttachment(it, userId, part)
            }
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                // doOnSubscribe sits below subscribeOn, so this runs on the subscribing thread
                // before subscribe returns. The pool entry therefore exists by the time the UUID
                // is returned and before any handler looks it up.
                uploadTaskPool[uid] = UploadDescriptor(uri, it, listener)
                notifyListener(TaskState(uid, TaskState.State.InProgress))
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { handleAttachmentUploadSuccess(it, uid) },
                { handleAttachmentUploadError(it, uid) }
            )

        compositeDisposable.add(disposable)
        return uid
    }

    private fun handleAttachmentUploadSuccess(response: TaskStateResponse, uid: UUID) {

        // Runs once per poll. For example, states "Processing", "Processing", "Completed" give
        // Checking, Checking, and then a container lookup.
        val onSuccess = Consumer<TaskStateResponse> {
            if (it.uploadTask.state == "Completed") {
                getContainerIdAndFinish(it, uid)
            } else {
                notifyListener(TaskState(uid, TaskState.State.Checking))
            }
        }

        val onError = Consumer<Throwable> {
            notifyListenerAndRemove(TaskState(uid, TaskState.State.Error))
        }

        // A response that reports an error ends the upload at once without polling.
        if (response.hasError()) {
            notifyListenerAndRemove(TaskState(uid, TaskState.State.Error))
        } else {
            val taskId = response.uploadTask.id ?: ""
            this.runTaskStateChecker(taskId, uid, onSuccess, onError)
        }
    }

    private fun handleAttachmentUploadError(throwable: Throwable, uid: UUID) {
        throwable.printStackTrace()
        uploadTaskPool[uid]?.listener?.stateChanged(
            TaskState(
                uid,
                TaskState.State.Error
            )
        )
        uploadTaskPool.remove(uid)
    }

    /**
     * "NotSet" and "Failed" throw, which routes them to the poller's onError, so the upload is
     * reported as Error and removed.
     */
    private fun areTaskCompleted(task: TaskStateResponse) = when (task.uploadTask.state) {
        "NotSet" -> throw Exception("NotSet")
        "Completed" -> true
        "Failed" -> throw Exception("Failed")
        else -> false
    }

    /**
     * Disposes the polling subscription and stores the container-info request in its place on the
     * same descriptor. If the uid is no longer in the pool, nothing is requested.
     */
    private fun getContainerIdAndFinish(response: TaskStateResponse, uid: UUID) {
        uploadTaskPool[uid]?.run {
            if (disposable?.isDisposed == false) {
                disposable?.dispose()
            }
            disposable = attachmentRepository.getContainerInfo("", response.uploadTask.containerId ?: "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { finishUpload(uid, it) },
                    { notifyListenerAndRemove(TaskState(uid, TaskState.State.Error)) }
                )
        }

        uploadTaskPool[uid]?.disposable?.let {
            compositeDisposable.add(it)
        }
    }

    private fun finishUpload(uid: UUID, response: ContainerInfoResponse) {
        // Only the first file of the container is used. If files is null or empty, no state is
        // sent and the entry stays in the pool.
        response.files?.firstOrNull()?.run {

            val bundle = bundleOf(
                LINK_EXTRA to buildLink(
                    this.fileLink,
                    response.containerId
                )
            )

            notifyListenerAndRemove(TaskState(uid, TaskState.State.Completed, bundle))
        }
    }

    /**
     * Adds the container id as a query parameter. For example, "/files/a.pdf" with container "42"
     * becomes "/files/a.pdf?container=42".
     */
    private fun buildLink(fileLink: String?, containerId: String?): String {
        return Uri.parse(fileLink)
            .buildUpon()
            .appendQueryParameter(CONTAINER_EXTRA, containerId)
            .build()
            .toString()
    }
}
