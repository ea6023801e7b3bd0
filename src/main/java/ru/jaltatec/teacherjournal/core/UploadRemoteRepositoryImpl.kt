/*
 * Implements UploadRemoteRepository by forwarding each call unchanged to TeacherJournalApi, with
 * no caching, retry or error mapping. Both results are Rx Singles created by the API.
 */
package ru.jaltatec.teacherjournal.core

import io.reactivex.Single
import okhttp3.MultipartBody
import ru.jaltatec.esiaauthorizator.data.TaskStatus
import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi
import ru.jaltatec.teacherjournal.core.network.response.UploadResponse

class UploadRemoteRepositoryImpl(
		val api: TeacherJournalApi
) : UploadRemoteRepository {

	override fun uploadLessonWorkAttachment(
			token: String,
			personId: Long, workId: Long, body: MultipartBody.Part): Single<UploadResponse> {
		return api.uploadAttachment(token, personId, workId, body)
	}

	override fun getTaskState(taskId: String): Single<TaskStatus> {
		return api.getTaskStaus(taskId)
	}
}
