/*
 * Sends one lesson through the batch syncLessons endpoint by wrapping it in a one-element
 * LessonsWrapper. The server's response is returned unchanged.
 */
package ru.jaltatec.teacherjournal.ui.lesson.repository

import io.reactivex.Single
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi
import ru.jaltatec.teacherjournal.core.network.models.wrappers.LessonsWrapper
import ru.jaltatec.teacherjournal.core.network.response.SyncLessonsResponse

class ManageLessonRemoteRepositoryImpl(val  api : TeacherJournalApi) : ManageLessonRemoteRepository {

    override fun syncLesson(token: String, userId : Long, lesson: Lesson): Single<SyncLessonsResponse> =
            api.syncLessons(token, userId, LessonsWrapper(listOf(lesson)))

}
