/*
 * Builds a Lesson from one row, turning each SQL NULL into a Kotlin null rather than a zero value.
 * It then attaches extra data loaded by separate blocking queries on the same StorIOSQLite: the
 * lesson's attachments and a trouble indicator made of two lists. Both extras depend on the row
 * id, and when id is NULL neither query runs and both fields stay null. The time-of-day columns
 * are packed into an Hour, and integer flag columns become booleans. The trouble helpers read
 * every matching trouble in the table and filter by lesson in Kotlin, so each mapped row repeats
 * those two reads.
 */
package ru.jaltatec.teacherjournal.core.database.resolvers.lesson

import android.database.Cursor

import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.operations.get.DefaultGetResolver
import com.pushtorefresh.storio3.sqlite.operations.get.PreparedGetListOfObjects
import com.pushtorefresh.storio3.sqlite.queries.Query
import com.pushtorefresh.storio3.sqlite.queries.RawQuery

import ru.jaltatec.teacherjournal.core.database.entity.AttachmentLesson
import ru.jaltatec.teacherjournal.core.database.entity.Hour
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.LessonTrouble
import ru.jaltatec.teacherjournal.ui.important.data.IndicatorItem

class LessonWithIndicatorGetResolver : DefaultGetResolver<Lesson>() {
    override fun mapFromCursor(db: StorIOSQLite, cursor: Cursor): Lesson {

        // Each nullable column follows the same pattern: check isNull first, because getLong and
        // getInt return a primitive that cannot carry a missing value, and fall back to null.
        val id = if (!cursor.isNull(cursor.getColumnIndex("id")))
            cursor.getLong(cursor.getColumnIndex("id")) else null

        val subjectId = if (!cursor.isNull(cursor.getColumnIndex("subject_id"))) {
            cursor.getLong(cursor.getColumnIndex("subject_id"))
        } else {
            null
        }

        val groupId = if (!cursor.isNull(
                cursor.getColumnIndex(
                    "group_id"
                )
            )
        )
            cursor.getLong(cursor.getColumnIndex("group_id")) else null

        val periodId = if (!cursor.isNull(
                cursor.getColumnIndex(
                    "period_id"
                )
            )
        )
            cursor.getLong(cursor.getColumnIndex("period_id")) else null

        val date = if (!cursor.isNull(cursor.getColumnIndex("date")))
            cursor.getLong(cursor.getColumnIndex("date")) else null

        // Unlike the other columns, status is read without an isNull check.
        val status =
            cursor.getString(cursor.getColumnIndex("status"))

        val number = if (!cursor.isNull(cursor.getColumnIndex("number"))) {
            cursor.getInt(cursor.getColumnIndex("number"))
        } else {
            null
        }


        // The four time parts are read as strings, not numbers, and each may be null on its own;
        // they are only combined in the Hour built below.
        val startHour = if (!cursor.isNull(cursor.getColumnIndex("start_hour"))) {
            cursor.getString(cursor.getColumnIndex("start_hour"))
        } else null

        val startMinute =
            if (!cursor.isNull(cursor.getColumnIndex("start_minute"))) {
                cursor.getString(cursor.getColumnIndex("start_minute"))
            } else null

        val endHour = if (!cursor.isNull(cursor.getColumnIndex("end_hour"))) {
            cursor.getString(cursor.getColumnIndex("end_hour"))
        } else null

        val endMinute = if (!cursor.isNull(cursor.getColumnIndex("end_minute"))) {
            cursor.getString(cursor.getColumnIndex("end_minute"))
        } else null

        val hour = Hour(startHour, startMinute, endHour, endMinute)

        // Only the stored value 1 counts as held: 1 gives true, 0 or any other integer gives
        // false, and NULL gives null, so an unknown state stays distinct from not held.
        val lessonHeld = if (!cursor.isNull(cursor.getColumnIndex("lesson_held"))) {
            cursor.getInt(cursor.getColumnIndex("lesson_held")) == 1
        } else {
            null
        }


        val theme = if (!cursor.isNull(cursor.getColumnIndex("theme"))) {
            cursor.getString(cursor.getColumnIndex("theme"))
        } else {
            null
        }

        val place: String? = if (!cursor.isNull(cursor.getColumnIndex("place"))) {
            cursor.getString(cursor.getColumnIndex("place"))
        } else {
            null
        }

        val startTime =
            if (!cursor.isNull(cursor.getColumnIndex("start_time")))
                cursor.getLong(cursor.getColumnIndex("start_time")) else null

        val endTime =
            if (!cursor.isNull(cursor.getColumnIndex("end_time")))
                cursor.getLong(cursor.getColumnIndex("end_time")) else null

        val description =
            if (!cursor.isNull(cursor.getColumnIndex("description")))
                cursor.getString(cursor.getColumnIndex("description")) else null

        val permissions: String? = if (!cursor.isNull(cursor.getColumnIndex("permissions"))) {
            cursor.getString(cursor.getColumnIndex("permissions"))
        } else {
            null
        }

        // A NULL here is read as true, so rows without this flag count as synchronized; only an
        // explicit value other than 1, such as 0, yields false.
        val isSynchronized = if (!cursor.isNull(cursor.getColumnIndex("_synchronized"))) {
            cursor.getInt(cursor.getColumnIndex("_synchronized")) == 1
        } else {
            true
        }

        val schoolId = if (!cursor.isNull(cursor.getColumnIndex("school_id"))) {
            cursor.getLong(cursor.getColumnIndex("school_id"))
        } else {
            null
        }

        val updatedAt =
            if (!cursor.isNull(cursor.getColumnIndex("updated_at")))
                cursor.getLong(cursor.getColumnIndex("updated_at")) else null


        val teacherPersonId = if (!cursor.isNull(cursor.getColumnIndex("teacher_person_id"))) {
            cursor.getLong(cursor.getColumnIndex("teacher_person_id"))
        } else {
            null
        }

        // Attachments are loaded only when the row has an id; for a NULL id the query is skipped
        // and the field stays null.
        val attachments = id?.let { getAttachments(db, it) }

        val lesson = Lesson(
            id,
            subjectId,
            description,
            startTime,
            endTime,
            groupId,
            periodId,
            date,
            status,
            number,
            permissions,
            place,
            theme,
            lessonHeld,
            isSynchronized,
            schoolId,
            updatedAt,
            teacherPersonId
        ).also {
            // hours, troubleIndicator and attachments are set after construction rather than
            // passed to the constructor; the indicator query is likewise skipped when the id is
            // null.
            it.hours = hour
            it.troubleIndicator = it.id?.let { lessonId -> getTroubleIndicator(lessonId, db) }
            it.attachments = attachments
        }

        return lesson
    }


    /**
     * Narrows the two table-wide trouble lists to rows for this lesson; a null list from a query
     * stays null in the indicator.
     */
    private fun getTroubleIndicator(lessonId: Long, db: StorIOSQLite): IndicatorItem {
        val troublesWithoutHomeworks =
            getLessonTroublesWithoutHomeworks(db).executeAsBlocking()
                ?.filter { it.lessonId != null && it.lessonId == lessonId }
        val troublesWithoutMarks = getLessonTroublesWithoutMarks(db).executeAsBlocking()
            ?.filter { it.lessonId != null && it.lessonId == lessonId }

        return IndicatorItem(troublesWithoutHomeworks, troublesWithoutMarks)
    }

    /**
     * Troubles with reason NoHomeWork count only while their lesson has no work of type Homework.
     * The query is prepared here and runs only when the caller executes it.
     */
    private fun getLessonTroublesWithoutHomeworks(db: StorIOSQLite): PreparedGetListOfObjects<LessonTrouble> {
        return db.get().listOfObjects(LessonTrouble::class.java)
            .withQuery(
                RawQuery.builder().query(" SELECT lesson_troubles.* FROM lesson_troubles WHERE NOT EXISTS  (SELECT 1 FROM works w WHERE w.lesson_id = lesson_troubles.lesson_id AND  w.work_type = \"Homework\") AND  reason = \"NoHomeWork\"").build()
            ).prepare()
    }

    /**
     * Troubles with reason NoMark count only while marks holds no row of type Mark for their
     * lesson.
     */
    private fun getLessonTroublesWithoutMarks(db: StorIOSQLite): PreparedGetListOfObjects<LessonTrouble> {
        return db.get().listOfObjects(LessonTrouble::class.java)
            .withQuery(
                RawQuery.builder().query(" SELECT lesson_troubles.* FROM lesson_troubles WHERE NOT EXISTS  (SELECT 1 FROM marks m WHERE m.lesson_id = lesson_troubles.lesson_id AND  m.type = \"Mark\" ) AND  reason = \"NoMark\"").build()
            ).prepare()
    }

    /**
     * Returns all attachments_lesson rows for the lesson, with the id bound as a where argument
     * instead of being written into the SQL text.
     */
    private fun getAttachments(db: StorIOSQLite, lessonId: Long): List<AttachmentLesson>? {
        return db.get().listOfObjects(AttachmentLesson::class.java)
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
