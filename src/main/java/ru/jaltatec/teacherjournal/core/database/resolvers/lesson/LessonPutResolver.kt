/*
 * Turns a Lesson into the lessons row written by StorIO's put operation. Inserts go into the
 * lessons table, updates target the row whose id equals lesson.id, and mapToContentValues writes
 * the same column names that both get resolvers read back. Hour is split into four columns, and
 * the two booleans are stored as 0 or 1 integers.
 */
package ru.jaltatec.teacherjournal.core.database.resolvers.lesson

import android.content.ContentValues

import com.pushtorefresh.storio3.sqlite.operations.put.DefaultPutResolver
import com.pushtorefresh.storio3.sqlite.queries.InsertQuery
import com.pushtorefresh.storio3.sqlite.queries.UpdateQuery

import ru.jaltatec.teacherjournal.core.database.entity.Lesson

class LessonPutResolver : DefaultPutResolver<Lesson>() {

    override fun mapToInsertQuery(lesson: Lesson): InsertQuery {
        return InsertQuery.builder()
            .table("lessons")
            .build()
    }

    /**
     * The row is matched by id alone, so lesson.id decides which row an update changes.
     */
    override fun mapToUpdateQuery(lesson: Lesson): UpdateQuery {
        return UpdateQuery.builder()
            .table("lessons")
            .where("id = ?")
            .whereArgs(lesson.id)
            .build()
    }

    override fun mapToContentValues(lesson: Lesson): ContentValues {
        return ContentValues(21).apply {
            // id is written into the values as well, so the row keeps whatever id the Lesson
            // carries.
            put("id", lesson.id)
            put("subject_id", lesson.subjectId)
            put("group_id", lesson.groupId)
            put("period_id", lesson.periodId)
            put("school_id", lesson.schoolId)
            put("date", lesson.date)
            put("status", lesson.status)
            put("number", lesson.number)
            // When hours is null, all four time columns are written as NULL.
            put("start_hour", lesson.hours?.startHour)
            put("start_minute", lesson.hours?.startMinute)
            put("end_hour", lesson.hours?.endHour)
            put("end_minute", lesson.hours?.endMinute)
            put("start_time", lesson.startTime)
            put("end_time", lesson.endTime)
            put("description", lesson.description)
            // Both null and false store 0, so a null lessonHeld reads back as false rather than
            // null.
            put("lesson_held", if (lesson.lessonHeld == true) 1 else 0)
            put("theme", lesson.theme)
            put("place", lesson.place)
            put("permissions", lesson.permissions)
            put("updated_at", lesson.updatedAt)
            put("teacher_person_id", lesson.teacherPersonId)
            // Stores 1 for true and 0 for false, matching the readers, which turn 1 into true.
            put("_synchronized", if (!lesson.isSynchronized) 0 else 1)
        }
    }
}
