/*
 * Defines how a lesson work attachment is sent, as one multipart part with an auth token, and how
 * a server task's status is fetched by its id.
 */
package ru.jaltatec.teacherjournal.core

import io.reactivex.Single
import okhttp3.MultipartBody
import ru.jaltatec.esiaauthorizator.data.TaskStatus
import ru.jaltatec.teacherjournal.core.network.response.UploadResponse

interface UploadRemoteRepository {

	fun uploadLessonWorkAttachment(
			token: String,
			personId: Long, workId: Long, body: MultipartBody.Part): Single<UploadResponse>
	fun getTaskState(taskId: String): Single<TaskStatus>
}
