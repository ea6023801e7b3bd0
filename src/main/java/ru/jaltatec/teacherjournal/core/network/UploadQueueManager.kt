/*
 * Base for managers that run cancellable uploads keyed by UUID. Subclasses keep one
 * UploadDescriptor per task in uploadTaskPool and add their Rx subscriptions to
 * compositeDisposable. The notify helpers find the listener by uid, so a state for a uid missing
 * from the pool is dropped. Cancelling disposes the stored subscription, sends Cancelled and
 * removes the entry. The companion turns a Uri into a multipart file part, copying the content
 * into a temp file when UriUtils cannot map the Uri to a file.
 */
package ru.jaltatec.teacherjournal.core.network

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.widget.Toast
import com.google.android.gms.common.util.IOUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.utils.UriUtils

abstract class UploadQueueManager(
    val applicationContext: Context
) {

    /**
     * Holds one entry per live task; entries are removed on Completed, Error or Cancelled.
     */
    protected val uploadTaskPool = mutableMapOf<UUID, UploadDescriptor>()
    protected val compositeDisposable = CompositeDisposable()

    data class UploadDescriptor(
        val uri: Uri,
        var disposable: Disposable,
        val listener: StateListener?
    )

    class TaskState(
        val uid: UUID,
        val state: State,
        val payload: Bundle? = null
    ) {
        enum class State { InProgress, Error, Cancelled, Checking, Completed, Expired }
    }

    interface StateListener {
        fun stateChanged(state: TaskState)
    }

    fun notifyListener(taskState: TaskState) {
        this.uploadTaskPool[taskState.uid]?.listener?.stateChanged(taskState)
    }

    fun terminateAllTasks() {
        // clear() disposes the running uploads but, unlike dispose(), lets uploads started later run.
        compositeDisposable.clear()

        // Every remaining entry's listener gets Cancelled before the pool is emptied.
        uploadTaskPool.entries.forEach {
            it.value.listener?.stateChanged(TaskState(it.key, TaskState.State.Cancelled, null))
        }

        uploadTaskPool.clear()
    }

    fun terminateTask(uid: UUID) {
        // An unknown or already finished uid returns quietly, without sending Cancelled.
        val task = uploadTaskPool[uid] ?: return
        if (!task.disposable.isDisposed) task.disposable.dispose()
        val cancelledState = TaskState(uid, TaskState.State.Cancelled, null)
        task.listener?.stateChanged(cancelledState)
        uploadTaskPool.remove(uid)
    }

    fun notifyListenerAndRemove(state: TaskState) {
        // The listener is notified before removal, because after removal the lookup would find
        // nothing.
        uploadTaskPool[state.uid]?.listener?.stateChanged(state)
        uploadTaskPool.remove(state.uid)
    }

    companion object {
        /**
         * Выделяем из Uri тело для multipart запроса
         */
        @SuppressLint("Recycle")
        fun getBodyFromUri(uri: Uri, applicationContext: Context): MultipartBody.Part? {
            return try {
                // The media type comes from the content resolver; when it is unknown, the body
                // carries no content type.
                val file = UriUtils.uri2File(uri) ?: getFile(uri, applicationContext)
                val mediaType = applicationContext.contentResolver.getType(uri)?.toMediaTypeOrNull()

                file?.let {
                    val requestBody = it.asRequestBody(mediaType)
                    // Sent under the form field "fileName", with the file's own name as the
                    // filename.
                    MultipartBody.Part.createFormData("fileName", it.name, requestBody)
                }
            } catch (ex: Exception) {
                Toast.makeText(applicationContext, R.string.attach_file_error, Toast.LENGTH_LONG).show()
                null
            }
        }

        private fun getFile(uri: Uri?, applicationContext: Context): File? {
            var works: File? = null
            val resolver = applicationContext.contentResolver

            try {
                val cursor = uri?.let { resolver.query(it, null, null, null, null) }
                // use closes the cursor. The display name is split on dots, so "report.pdf"
                // becomes ["report", "pdf"], which gives a temp file with prefix "report" and
                // suffix ".pdf".
                val name = cursor.use {
                    var nameIndex = cursor?.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    cursor?.moveToFirst()
                    nameIndex?.let { cursor?.getString(it) }?.split(".")?.toTypedArray()
                }

                val file = File.createTempFile(name!![0], ".${name[1]}")
                // The temp copy is scheduled for deletion when the JVM exits.
                file.deleteOnExit()

                val inputStream = uri?.let { resolver.openInputStream(it) }
                // Copies the content into the temp file; use closes both streams, even on failure.
                inputStream!!.use { input ->
                    val out = FileOutputStream(file)

                    out.use { IOUtils.copyStream(input, it) }
                }
                works = file
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
                Toast.makeText(applicationContext, R.string.attach_file_error, Toast.LENGTH_LONG).show()
            }

            return works
        }
    }
}
