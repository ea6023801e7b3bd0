/*
 * Sends post and attachment requests through two injected clients: posts go through the journal
 * API, files and containers through the attachments API. The two uploads and the task-state query
 * subscribe on the RxJava io scheduler; the container and delete calls return the API's Single
 * unchanged. Uploads take the token from the caller, while the other attachment calls read it from
 * Storage.
 */
package ru.jaltatec.teacherjournal.ui.group.post.repository

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.network.PostAttachmentsApi
import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi
import ru.jaltatec.teacherjournal.core.network.response.ContainerInfoResponse
import ru.jaltatec.teacherjournal.core.network.response.PostResponse
import ru.jaltatec.teacherjournal.core.network.response.TaskStateResponse

class PostRemoteRepositoryImpl(
    private val api: TeacherJournalApi,
    private val attachmentsApi: PostAttachmentsApi
) : PostRemoteRepository {

    /**
     * Passes containerId straight through, so a null from the interface default reaches the API
     * unchanged.
     */
    override fun createPost(
        token: String,
        userId: Long,
        topicEventKey: String,
        text: String,
        containerId: String?
    ): Single<PostResponse> =
        api.createPost(token, userId, topicEventKey, text, containerId)

    override fun publishPost(token: String, userId: Long, topicEventKey: String, postId: Long): Single<PostResponse> =
        api.publishPost(token, userId, topicEventKey, postId)

    /**
     * Without a containerId this goes to createContainerAndUpload rather than addAttachment; the
     * overload below sends a file into a container that already exists.
     */
    override fun upload(token: String, userId: Long?, body: MultipartBody.Part): Single<TaskStateResponse> = attachmentsApi
        .createContainerAndUpload(
            token = token,
            userId = userId,
            file = body
        ).subscribeOn(Schedulers.io())

    override fun upload(
        token: String,
        containerId: String,
        userId: Long?,
        body: MultipartBody.Part
    ): Single<TaskStateResponse> = attachmentsApi
        .addAttachment(
            token = token,
            containerId = containerId,
            userId = userId,
            file = body
        ).subscribeOn(Schedulers.io())

    /**
     * The token is read once, when this method runs, so resubscribing to the same Single reuses it
     * even after Storage holds a new one.
     */
    override fun getTaskState(taskId: String): Single<TaskStateResponse> = attachmentsApi
        .getTaskState(token = Storage.getAccessToken(), taskId = taskId)
        .subscribeOn(Schedulers.io())

    override fun getContainerInfo(containerId: String): Single<ContainerInfoResponse> = attachmentsApi
        .getContainerInfo(token = Storage.getAccessToken(), containerId = containerId)

    override fun deleteAttachment(fileId: String, containerId: String, userId: Long?): Single<ContainerInfoResponse> = attachmentsApi
        .deleteAttachment(
            token = Storage.getAccessToken(),
            containerId = containerId,
            fileId = fileId,
            userId = userId
        )

}
