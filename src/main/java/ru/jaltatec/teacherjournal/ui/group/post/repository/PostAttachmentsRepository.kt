/*
 * Declares the attachment calls a post uses. A file can be sent into a new container or into an
 * existing one named by containerId. Callers can then read a task's state or a container's
 * contents, or delete one file from a container.
 */
package ru.jaltatec.teacherjournal.ui.group.post.repository

import io.reactivex.Single
import okhttp3.MultipartBody
import ru.jaltatec.teacherjournal.core.network.response.ContainerInfoResponse
import ru.jaltatec.teacherjournal.core.network.response.TaskStateResponse

interface PostAttachmentsRepository {

    fun upload(token: String, userId: Long?, body: MultipartBody.Part): Single<TaskStateResponse>

    fun upload(token: String, containerId: String, userId: Long?, body: MultipartBody.Part): Single<TaskStateResponse>

    fun getTaskState(taskId: String): Single<TaskStateResponse>

    fun getContainerInfo(containerId: String): Single<ContainerInfoResponse>

    fun deleteAttachment(fileId: String, containerId: String, userId: Long?): Single<ContainerInfoResponse>
}
