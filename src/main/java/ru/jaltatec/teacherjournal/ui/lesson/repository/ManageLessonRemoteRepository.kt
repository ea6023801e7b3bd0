/*
 * Declares sending one lesson to the server with the user's token and id.
 */
package ru.jaltatec.teacherjournal.ui.lesson.repository

import io.reactivex.Single
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.network.response.SyncLessonsResponse

interface ManageLessonRemoteRepository {

    fun syncLesson(token : String, userId : Long, lesson : Lesson) : Single<SyncLessonsResponse>

}
