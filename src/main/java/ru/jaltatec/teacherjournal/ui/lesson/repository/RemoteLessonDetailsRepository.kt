/*
 * Declares the server calls for lesson details: loading a lesson or work, creating a work and
 * deleting a work's attachment.
 */
package ru.jaltatec.teacherjournal.ui.lesson.repository

import io.reactivex.Single
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.network.models.SyncWorkResult
import ru.jaltatec.teacherjournal.core.network.response.BaseResponse
import ru.jaltatec.teacherjournal.core.network.response.LessonResponse

interface RemoteLessonDetailsRepository {

    fun loadWork(token: String, userId: Long, workId: Long): Single<Work>

    fun loadLesson(token: String, userId: Long, lessonId: Long): Single<LessonResponse>

    fun createWork(token: String, userId: Long, work: Work): Single<SyncWorkResult>

    fun deleteAttachment(token: String, personId: Long, workId: Long, fileId: String): Single<BaseResponse>
}
