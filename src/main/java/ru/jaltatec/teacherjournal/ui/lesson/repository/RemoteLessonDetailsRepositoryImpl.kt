/*
 * Maps each lesson-details server call straight onto TeacherJournalApi and returns its Single
 * without changing it. Only createWork does more, because it takes a Work's fields apart into
 * separate arguments.
 */
package ru.jaltatec.teacherjournal.ui.lesson.repository

import io.reactivex.Single
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi
import ru.jaltatec.teacherjournal.core.network.models.SyncWorkResult
import ru.jaltatec.teacherjournal.core.network.response.BaseResponse
import ru.jaltatec.teacherjournal.core.network.response.LessonResponse

class RemoteLessonDetailsRepositoryImpl(val api: TeacherJournalApi) : RemoteLessonDetailsRepository {

    override fun loadLesson(token: String, userId: Long, lessonId: Long): Single<LessonResponse> =
            api.getLesson(token, userId, lessonId)


    override fun loadWork(token: String, userId: Long, workId: Long): Single<Work> =
            api.getWork(token, userId, workId)


    /**
     * Null fields are replaced before sending: numeric ids become 0 and text and markType become
     * an empty string. For example, a work with no lessonId is sent with lessonId 0.
     */
    override fun createWork(token: String, userId: Long, work: Work): Single<SyncWorkResult> =
            api.createWork(token,
                    userId,
                    work.groupId ?: 0,
                    work.periodId ?: 0,
                    work.subjectId ?: 0,
                    work.workTypeId ?: 0,
                    work.text ?: "",
                    work.isVisibleInJournal,
                    work.lessonId ?: 0,
                    work.markType ?: "",
                    work.schoolId ?: 0)

    override fun deleteAttachment(token: String, personId: Long, workId: Long, fileId: String): Single<BaseResponse> =
            api.deleteAttachment(token, personId, workId, fileId)


}
