/*
 * Declares the attachment data source for chat details: uploading a multipart file, reading task
 * state and container info by task id, resolving preview URLs and listing trusted hosts.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.repository

import io.reactivex.Single
import okhttp3.MultipartBody
import ru.jaltatec.teacherjournal.core.network.response.ContainerInfoResponse
import ru.jaltatec.teacherjournal.core.network.response.TaskStateResponse
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.AttachmentPreviewProvider

interface AttachmentRepository : AttachmentPreviewProvider {

    fun getContainerInfo(token: String, taskId: String): Single<ContainerInfoResponse>

    fun uploadMessengerAttachment(
        token: String,
        userId: Long?,
        body: MultipartBody.Part
    ): Single<TaskStateResponse>

    fun getTaskState(token: String, taskId: String): Single<TaskStateResponse>

    /**
     * Redeclared from AttachmentPreviewProvider, so any implementation can be handed to code that
     * only needs previews.
     */
    override fun getPreviewUrl(containerId: String): Single<String>

    fun getTrustedHosts(): List<String>
}
