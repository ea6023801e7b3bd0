/*
 * Declares how one edited lesson is stored on the device.
 */
package ru.jaltatec.teacherjournal.ui.lesson.repository

import com.pushtorefresh.storio3.sqlite.operations.put.PreparedPutObject
import ru.jaltatec.teacherjournal.core.database.entity.Lesson

interface ManageLessonLocalRepository {

    fun storeLesson(lesson : Lesson) : PreparedPutObject<Lesson>

}
