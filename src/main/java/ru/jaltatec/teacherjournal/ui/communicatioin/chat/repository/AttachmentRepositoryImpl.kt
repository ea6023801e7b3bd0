/*
 * Serves messenger attachment data by passing upload, task-state and container-info calls straight
 * to AttachmentsApi. It reads trusted hosts from the chat module's Storage. No scheduler or error
 * handling is added here, so callers choose threads and handle failures of the returned Singles.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chat.repository

import io.reactivex.Single

import okhttp3.MultipartBody

import ru.jaltatec.teacherjournal.core.network.response.ContainerInfoResponse
import ru.jaltatec.teacherjournal.core.network.response.TaskStateResponse
import ru.jaltatec.chat.main.Storage
import ru.jaltatec.teacherjournal.core.network.AttachmentsApi
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.repository.AttachmentRepository

class AttachmentRepositoryImpl (
        val api: AttachmentsApi,
        var settingsRepository : Storage
) : AttachmentRepository
{
    // Blank host entries are dropped, so callers see only non-blank hosts.
    override fun getTrustedHosts(): List<String> {
        return settingsRepository.getTrustedHosts()?.filterNot { it.isBlank() }!!
    }

    override fun uploadMessengerAttachment(
            token: String,
            userId: Long?,
            body: MultipartBody.Part
    ): Single<TaskStateResponse> {
        return api.uploadMessengerAttachment(token, userId, body)
    }

    override fun getTaskState(
            token: String,
            taskId: String
    ): Single<TaskStateResponse> {
        return api.getTaskState(token, taskId)
    }

    override fun getContainerInfo(
            token: String,
            taskId: String
    ): Single<ContainerInfoResponse> {
        return api.getContainerInfo(token, taskId)
    }

    // Passes containerId in getContainerInfo's task id position and reduces the container response
    // to a single URL.
    override fun getPreviewUrl(containerId: String): Single<String> {
        // Emits the large preview URL; the Single fails when the content image, its content or
        // the large preview is absent.
        return api.getContainerInfo("", containerId)
                .map { it.contentImage?.content?.largePreview?.url!! }
    }
}
