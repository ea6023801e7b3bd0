/*
 * Uploads a post attachment picked by Uri, then polls the server until the upload task finishes,
 * reporting each stage to an optional listener. Each upload gets a random UUID, and its descriptor
 * is stored in the inherited uploadTaskPool when the Rx chain subscribes, at which point
 * InProgress is sent. When the upload response arrives, handleUploadSuccess swaps the descriptor's
 * disposable for a polling subscription to getTaskState, so terminateTask cancels whichever stage
 * is running. Completed and Error states remove the pool entry, while Checking leaves it in place,
 * and every subscription is also added to compositeDisposable.
 */
package ru.jaltatec.teacherjournal.core.network

import android.content.Context
import android.net.Uri
import androidx.core.os.bundleOf
import io.reactivex.Single
import io.reactivex.functions.Consumer
import java.util.UUID
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.network.UploadQueueManager.StateListener
import ru.jaltatec.teacherjournal.core.network.UploadQueueManager.TaskState
import ru.jaltatec.teacherjournal.core.network.UploadQueueManager.UploadDescriptor
import ru.jaltatec.teacherjournal.core.network.response.TaskStateResponse
import ru.jaltatec.teacherjournal.ui.group.post.repository.PostAttachmentsRepository

class UploadPostsManager(
    applicationContext: Context,
    private val repository: PostAttachmentsRepository
) : UploadQueueManager(applicationContext) {

    companion object {
        /**
         * Key under which the server's container id travels in the payload bundle of a Completed
         * state.
         */
        const val CONTAINER_ID_EXTRA = "container_id"
    }

    /**
     * Метод загрузки вложения к посту
     */
    fun uploadPostAttachment(uri: Uri, listener: StateListener? = null): UUID? {
        // When the Uri cannot be turned into a multipart part, getBodyFromUri returns null, no
        // task is created and the method returns null.
        val multipartPart = getBodyFromUri(uri, applicationContext)
        multipartPart?.let { body ->
            val uid = UUID.randomUUID()

            // The token is read inside fromCallable, so it is fetched at subscription time rather
            // than when the chain is built.
            Single.fromCallable { Storage.getAccessToken() }
                .flatMap { token ->
                    repository.upload(
                        token = token,
                        userId = Storage.getUserId(),
                        body = body
                    )
                }
                .doOnSubscribe { disposable ->
                    uploadTaskPool[uid] = UploadDescriptor(uri, disposable, listener)
                    // Registering in doOnSubscribe puts the pool entry in place before
                    // notifyListener looks up the listener by uid; for a uid missing from the
                    // pool, notifyListener does nothing.
                    notifyListener(TaskState(uid, TaskState.State.InProgress, null))
                }
                .subscribe({
                    handleUploadSuccess(it, uid)
                }, {
                    handleUploadError(it, uid)
                })
                .let { compositeDisposable.add(it) }
            // The caller uses this uid to match incoming TaskState updates or to cancel the task
            // through terminateTask.
            return uid
        }
        return null
    }

    /**
     * Same flow as the overload above, but passes containerId to the repository along with the
     * file.
     */
    fun uploadPostAttachment(uri: Uri, containerId: String, listener: StateListener? = null): UUID? {
        val multipartPart = getBodyFromUri(uri, applicationContext)
        multipartPart?.let { body ->
            val uid = UUID.randomUUID()

            Single.fromCallable { Storage.getAccessToken() }
                .flatMap { token ->
                    repository.upload(
                        token = token,
                        userId = Storage.getUserId(),
                        containerId = containerId,
                        body = body
                    )
                }
                .doOnSubscribe { disposable ->
                    uploadTaskPool[uid] = UploadDescriptor(uri, disposable, listener)
                    notifyListener(TaskState(uid, TaskState.State.InProgress, null))
                }
                .subscribe({
                    handleUploadSuccess(it, uid)
                }, {
                    handleUploadError(it, uid)
                })
                .let { compositeDisposable.add(it) }
            return uid
        }
        return null
    }

    /**
     * Hands the server task id to the poller. Each poll result other than "Completed" reports
     * Checking, and a "Completed" result reports Completed and removes the task.
     */
    private fun handleUploadSuccess(response: TaskStateResponse, uid: UUID) {
        runTaskStateChecker(
            taskId = response.uploadTask.id,
            uid = uid,
            onSuccess = {
                if (it.uploadTask.state == "Completed") {
                    // The payload is null when the container id is null or empty; for example,
                    // "abc" yields a bundle with container_id = "abc", while "" yields a null
                    // payload.
                    val extras = it.uploadTask.containerId?.takeIf { id -> id.isNotEmpty() }?.let { containerId ->
                        bundleOf(CONTAINER_ID_EXTRA to containerId)
                    }
                    notifyListenerAndRemove(TaskState(uid, TaskState.State.Completed, extras))
                } else {
                    // Checking can arrive many times, once per poll response.
                    notifyListener(TaskState(uid, TaskState.State.Checking, null))
                }
            },
            onError = {
                notifyListenerAndRemove(TaskState(uid, TaskState.State.Error, null))
            }
        )
    }

    /**
     * Runs when the upload request itself fails; the listener receives Error and the task leaves
     * the pool.
     */
    private fun handleUploadError(throwable: Throwable, uid: UUID) {
        notifyListenerAndRemove(TaskState(uid, TaskState.State.Error, null))
        throwable.printStackTrace()
        uploadTaskPool[uid]?.listener?.stateChanged(TaskState(uid, TaskState.State.Error, null))
        uploadTaskPool.remove(uid)
    }

    private fun runTaskStateChecker(
        taskId: String,
        uid: UUID,
        onSuccess: Consumer<TaskStateResponse>,
        onError: Consumer<Throwable>
    ) {
        val task = uploadTaskPool[uid]
        // repeatWhen { it } resubscribes as soon as each getTaskState call completes, so polling
        // has no delay. takeUntil stops after the first response for which areTaskCompleted is
        // true, and that response still reaches onSuccess.
        val subscription = repository.getTaskState(taskId)
            .repeatWhen { it }
            .takeUntil(this::areTaskCompleted)
            .subscribe(onSuccess, onError)
        // Disposes the upload subscription if it is still live and stores the poller in its place,
        // so terminateTask cancels polling; if the uid is no longer in the pool, the poller is
        // tracked only by compositeDisposable.
        if (task?.disposable?.isDisposed == false) task.disposable.dispose()
        task?.disposable = subscription
        compositeDisposable.add(subscription)
    }

    private fun areTaskCompleted(response: TaskStateResponse): Boolean {
        // Throwing inside the takeUntil predicate ends the stream with an error, so onError
        // reports Error. Any state other than "Failed" or "Completed" keeps the polling going.
        if (response.uploadTask.state == "Failed") throw Exception("Failed")
        return response.uploadTask.state == "Completed"
    }
}
