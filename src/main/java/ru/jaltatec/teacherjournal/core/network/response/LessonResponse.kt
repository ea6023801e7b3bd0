/*
 * Returns a lesson with its works alongside the next lesson and its works; each part may be null.
 */
package ru.jaltatec.teacherjournal.core.network.response

import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.Work

data class LessonResponse(
        val lesson: Lesson?,
        val works: Collection<Work>?,
        val nextLesson: Lesson?,
        val nextLessonWorks: Collection<Work>?
) : BaseResponse()
