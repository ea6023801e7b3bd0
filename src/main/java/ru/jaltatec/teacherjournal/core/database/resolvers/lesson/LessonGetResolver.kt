/*
 * Maps one lessons row to a Lesson with its column values, its Hour and its attachments, but loads
 * no subject, group, period, works or troubles. Each column is null-checked before it is read, and
 * attachments come from one extra blocking query per row, keyed on the lesson id. Unlike the full
 * resolver, it also reads updated_at. The full resolver uses this class to map the next lesson, so
 * the next-lesson lookup stops after one step.
 */
package ru.jaltatec.teacherjournal.core.database.resolvers.lesson

import android.database.Cursor

import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.operations.get.DefaultGetResolver
import com.pushtorefresh.storio3.sqlite.queries.Query

import ru.jaltatec.teacherjournal.core.database.entity.AttachmentLesson
import ru.jaltatec.teacherjournal.core.database.entity.Hour
import ru.jaltatec.teacherjournal.core.database.entity.Lesson

class LessonGetResolver : DefaultGetResolver<Lesson>() {
    /**
     * SQL NULL becomes Kotlin null for every column except status and _synchronized, which follow
     * their own rules below.
     */
    override fun mapFromCursor(storIOSQLite: StorIOSQLite, cursor: Cursor): Lesson {
        val id = if (!cursor.isNull(cursor.getColumnIndex("id")))
            cursor.getLong(cursor.getColumnIndex("id"))
        else null

        val subjectId = if (!cursor.isNull(cursor.getColumnIndex("subject_id")))
            cursor.getLong(cursor.getColumnIndex("subject_id"))
        else null

        val groupId = if (!cursor.isNull(cursor.getColumnIndex("group_id")))
            cursor.getLong(cursor.getColumnIndex("group_id"))
        else null

        val periodId = if (!cursor.isNull(cursor.getColumnIndex("period_id")))
            cursor.getLong(cursor.getColumnIndex("period_id"))
        else null

        val date = if (!cursor.isNull(cursor.getColumnIndex("date")))
            cursor.getLong(cursor.getColumnIndex("date"))
        else null

        // status has no null check, so whatever getString returns for this column is passed as is.
        val status = cursor.getString(cursor.getColumnIndex("status"))

        val number = if (!cursor.isNull(cursor.getColumnIndex("number")))
            cursor.getInt(cursor.getColumnIndex("number"))
        else null

        val startHour = if (!cursor.isNull(cursor.getColumnIndex("start_hour")))
            cursor.getString(cursor.getColumnIndex("start_hour"))
        else null

        val startMinute =
            if (!cursor.isNull(cursor.getColumnIndex("start_minute")))
                cursor.getString(cursor.getColumnIndex("start_minute"))
            else null

        val endHour = if (!cursor.isNull(cursor.getColumnIndex("end_hour")))
            cursor.getString(cursor.getColumnIndex("end_hour"))
        else null

        val endMinute = if (!cursor.isNull(cursor.getColumnIndex("end_minute")))
            cursor.getString(cursor.getColumnIndex("end_minute"))
        else null

        val lessonHeld =
            if (!cursor.isNull(cursor.getColumnIndex("lesson_held")))
                // Only 1 maps to true, so 0 or 2 give false, and a NULL column stays null.
                cursor.getInt(cursor.getColumnIndex("lesson_held")) == 1
            else null

        val theme = if (!cursor.isNull(cursor.getColumnIndex("theme")))
            cursor.getString(cursor.getColumnIndex("theme"))
        else null

        val place = if (!cursor.isNull(cursor.getColumnIndex("place")))
            cursor.getString(cursor.getColumnIndex("place"))
        else null

        val startTime = if (!cursor.isNull(cursor.getColumnIndex("start_time")))
            cursor.getLong(cursor.getColumnIndex("start_time"))
        else null

        val endTime = if (!cursor.isNull(cursor.getColumnIndex("end_time")))
            cursor.getLong(cursor.getColumnIndex("end_time"))
        else null

        val description = if (!cursor.isNull(cursor.getColumnIndex("description")))
            cursor.getString(cursor.getColumnIndex("description"))
        else null

        val permissions = if (!cursor.isNull(cursor.getColumnIndex("permissions")))
            cursor.getString(cursor.getColumnIndex("permissions"))
        else null

        // A NULL _synchronized column counts as true, and a stored 0 gives false.
        val isSynchronized =
            if (!cursor.isNull(cursor.getColumnIndex("_synchronized"))) cursor.getInt(
                cursor.getColumnIndex("_synchronized")
            ) == 1
            else true
        val schoolId = if (!cursor.isNull(cursor.getColumnIndex("school_id")))
            cursor.getLong(cursor.getColumnIndex("school_id"))
        else null

        // updated_at is read here and written back by LessonPutResolver, so a Lesson read through
        // this resolver and then put keeps its stored value.
        val updatedAt = if (!cursor.isNull(cursor.getColumnIndex("updated_at")))
            cursor.getLong(cursor.getColumnIndex("updated_at"))
        else null

        val teacherPersonId =
            if (!cursor.isNull(cursor.getColumnIndex("teacher_person_id")))
                cursor.getLong(cursor.getColumnIndex("teacher_person_id"))
            else null

        // Runs only when id is non-null. The local name shadows the Lesson property, hence the
        // this.attachments assignment inside apply.
        val attachments = id?.let { getAttachments(storIOSQLite, it) }

        return Lesson(
            id = id,
            subjectId = subjectId,
            groupId = groupId,
            periodId = periodId,
            date = date,
            status = status,
            number = number,
            permissions = permissions,
            place = place,
            theme = theme,
            lessonHeld = lessonHeld,
            isSynchronized = isSynchronized,
            schoolId = schoolId,
            startTime = startTime,
            endTime = endTime,
            description = description,
            updatedAt = updatedAt,
            teacherPersonId = teacherPersonId,
        ).apply {
            // An Hour is always built, even when all four time strings are null.
            hours = Hour(startHour, startMinute, endHour, endMinute)
            this.attachments = attachments
        }

    }

    /**
     * Returns every attachment row for the lesson, in database order, since no orderBy is given.
     */
    private fun getAttachments(db: StorIOSQLite, lessonId: Long): List<AttachmentLesson>? {
        return db.get()
            .listOfObjects(AttachmentLesson::class.java)
            .withQuery(
                Query.builder()
                    .table("attachments_lesson")
                    .where("lesson_id = ?")
                    .whereArgs(lessonId)
                    .build()
            )
            .prepare()
            .executeAsBlocking()
    }

}
