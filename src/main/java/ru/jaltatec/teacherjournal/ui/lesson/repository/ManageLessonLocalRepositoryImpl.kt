/*
 * Writes one lesson through LessonPutResolver rather than the default mapping for Lesson. The put
 * is only prepared, so the caller executes it when and where it chooses.
 */
package ru.jaltatec.teacherjournal.ui.lesson.repository

import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.operations.put.PreparedPutObject
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.resolvers.lesson.LessonPutResolver

class ManageLessonLocalRepositoryImpl(val db : StorIOSQLite) : ManageLessonLocalRepository {
    override fun storeLesson(lesson: Lesson): PreparedPutObject<Lesson> =
            db.put()
                    .`object`(lesson)
                    .withPutResolver(LessonPutResolver())
                    .prepare()
}
