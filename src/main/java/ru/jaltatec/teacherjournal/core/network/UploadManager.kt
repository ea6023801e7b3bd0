/*
 * Uploads a lesson-work attachment for a person and work, then polls the server task state until
 * it completes, fails or expires. Uploads are tracked by UUID in uploadTaskPool. The descriptor's
 * disposable first holds the upload subscription and then the polling subscription. Completion is
 * reported as Completed with no extra data.
 */
package ru.jaltatec.teacherjournal.core.network

import android.content.Context
import android.net.Uri
import io.reactivex.Single
import io.reactivex.functions.Consumer
import java.util.UUID
import ru.jaltatec.esiaauthorizator.data.TaskStatus
import ru.jaltatec.teacherjournal.core.UploadRemoteRepository
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.network.response.UploadResponse

class UploadManager(
    applicationContext: Context,
    private val repository: UploadRemoteRepository
) : UploadQueueManager(applicationContext) {

    /**
     * Returns null when no request body can be built. Otherwise the descriptor is registered and
     * InProgress is sent as soon as the chain is subscribed.
     */
    fun uploadLessonWorkAttachment(
        uri: Uri,
        personId: Long,
        workId: Long,
        listener: StateListener? = null
    ): UUID? {
        val part = getBodyFromUri(uri, applicationContext)
        if (part == null) return null
        val uid = UUID.randomUUID()

        val disposable = Single.fromCallable { Storage.getAccessToken() }
            .flatMap {
                repository.uploadLessonWorkAttachment(it, personId, workId, part)
            }
            .doOnSubscribe {
                uploadTaskPool[uid] = UploadDescriptor(uri, it, listener)
                notifyListener(TaskState(uid, TaskState.State.InProgress))
            }
            .subscribe(
                { handleUploadSuccess(it, uid) },
                { handleUploadError(it, uid) }
            )

        compositeDisposable.add(disposable)

        return uid
    }

    private fun handleUploadSuccess(response: UploadResponse, uid: UUID) {

        // Task states arrive as integers and are compared with the ordinals of
        // TaskStatus.TaskState. Any value other than Completed is reported as Checking.
        val onSuccess = Consumer<TaskStatus> {
            if (it.taskStatus == TaskStatus.TaskState.Completed.ordinal) {
                notifyListenerAndRemove(TaskState(uid, TaskState.State.Completed))
            } else {
                notifyListener(TaskState(uid, TaskState.State.Checking))
            }
        }

        val onError = Consumer<Throwable> {
            notifyListenerAndRemove(TaskState(uid, TaskState.State.Error))
        }

        runTaskStateChecker(response.taskId ?: "", uid, onSuccess, onError)
    }

    private fun handleUploadError(throwable: Throwable, uid: UUID) {
        notifyListenerAndRemove(TaskState(uid, TaskState.State.Error))
        throwable.printStackTrace()
        uploadTaskPool[uid]?.listener?.stateChanged(TaskState(uid, TaskState.State.Error))
        uploadTaskPool.remove(uid)
    }

    /**
     * Resubscribes to getTaskState right after each result, with no delay, until areTaskCompleted
     * returns true or throws. The new subscription replaces the descriptor's upload disposable.
     */
    private fun runTaskStateChecker(
        taskId: String,
        uid: UUID,
        onSuccess: Consumer<in TaskStatus>,
        onError: Consumer<Throwable>
    ) {
        val descriptor = uploadTaskPool[uid]

        val disposable = repository.getTaskState(taskId)
            .repeatWhen { it }
            .takeUntil { areTaskCompleted(it) }
            .subscribe(
                onSuccess,
                onError
            )

        descriptor?.disposable?.run {
            if (!isDisposed) dispose()
        }
        descriptor?.disposable = disposable
        compositeDisposable.add(disposable)
    }

    /**
     * The Error and Expired ordinals throw, so they reach onError, which sends Error and removes
     * the entry.
     */
    private fun areTaskCompleted(task: TaskStatus) = when (task.taskStatus) {
        TaskStatus.TaskState.Error.ordinal -> throw Exception("Error")
        TaskStatus.TaskState.Expired.ordinal -> throw Exception("Expired")
        TaskStatus.TaskState.Completed.ordinal -> true
        else -> false
    }
}
