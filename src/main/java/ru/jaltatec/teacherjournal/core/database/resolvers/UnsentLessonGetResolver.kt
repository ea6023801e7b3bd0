/*
 * Turns one row of a joined query result into an UnsentLesson that holds a Lesson together with
 * its Subject and Group. StorIO calls mapFromCursor once for each row, with the cursor already
 * positioned on it. mapFromCursor then calls mapLesson, mapSubject and mapGroup, each of which
 * reads only that row by column name and never moves the cursor. Most nullable columns are checked
 * with isNull first, so a SQL NULL becomes a Kotlin null, unless a fallback value or a non-null
 * assertion is applied. The three private fields keep the objects from the last row mapped.
 */
package ru.jaltatec.teacherjournal.core.database.resolvers

import android.database.Cursor

import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.operations.get.DefaultGetResolver

import ru.jaltatec.teacherjournal.core.database.customObjects.UnsentLesson
import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.database.entity.Hour
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.Subject

class UnsentLessonGetResolver : DefaultGetResolver<UnsentLesson>() {

    /**
     * Assigned only in mapFromCursor and read nowhere else in this class, so each call replaces
     * the previous row's objects.
     */
    private lateinit var lesson :Lesson
    private lateinit var subject:Subject
    private lateinit var group :Group

    /**
     * Some columns feed more than one object: school_id goes into both the Lesson and the Group,
     * so for any row both carry the same school id.
     */
    override fun mapFromCursor(db: StorIOSQLite, cursor: Cursor): UnsentLesson {
        lesson = mapLesson(cursor)
        subject = mapSubject(cursor)
        group = mapGroup(cursor)

        return UnsentLesson(lesson, subject, group)
    }

    private fun mapGroup(cursor: Cursor): Group {
        // The group, lesson and subject ids come from three differently named columns (groupId,
        // lessonId and id), so the query has to return them under exactly those names.
        val id = if(!cursor.isNull(cursor.getColumnIndex("groupId")))
            cursor.getLong(cursor.getColumnIndex("groupId")) else null
        // Read without an isNull check, unlike the numeric columns around it, and passed to Group
        // as read.
        val gName = cursor.getString(cursor.getColumnIndex("groupName"))

        val parallel = if (!cursor.isNull(cursor.getColumnIndex("parallel")))
            cursor.getInt(cursor.getColumnIndex("parallel")) else null

        val parentId = if (!cursor.isNull(cursor.getColumnIndex("parent_id")))
            cursor.getLong(cursor.getColumnIndex("parent_id")) else null

        val parentName = cursor.getString(cursor.getColumnIndex("parent_name"))


        val periodGroupId = if (!cursor.isNull(cursor.getColumnIndex("period_group_id")))
            cursor.getLong(cursor.getColumnIndex("period_group_id")) else null

        val school_id = if (!cursor.isNull(cursor.getColumnIndex("school_id")))
            cursor.getLong(cursor.getColumnIndex("school_id")) else null

        val topicEventKey = cursor.getString(cursor.getColumnIndex("topicEventKey"))

        // A NULL groupId becomes 0L, so a row with no group data still yields a Group with id 0.
        // If topicEventKey is NULL, topicEventKey!! throws a NullPointerException, which
        // propagates out of mapFromCursor for that row.
        return Group(
                id = id ?: 0L,
                name = gName,
                parallel = parallel,
                parentId = parentId,
                parentName = parentName,
                periodGroupId = periodGroupId,
                schoolId = school_id,
                topicEventKey = topicEventKey!!
        )
    }

    private fun mapSubject(cursor: Cursor): Subject {
        // The subject id is read from the plain id column without an isNull check. subjectName!!
        // below throws a NullPointerException when the name is NULL.
        val sId = cursor.getLong(cursor.getColumnIndex("id"))
        val sName = cursor.getString(cursor.getColumnIndex("subjectName"))
        val knowledgeArea =  cursor.getString(cursor.getColumnIndex("knowledge_area"))

        return Subject(id = sId, name = sName!!, knowledgeArea = knowledgeArea)
    }

    private fun mapLesson(cursor: Cursor): Lesson {
        // lesson_held maps 1 to true, any other number to false and NULL to null; for example 0
        // and 2 both give false. status is read without an isNull check.
        val lesson = Lesson(
                id = if (!cursor.isNull(cursor.getColumnIndex("lessonId")))
                    cursor.getLong(cursor.getColumnIndex("lessonId")) else null,
                subjectId = if (!cursor.isNull(cursor.getColumnIndex("subject_id")))
                    cursor.getLong(cursor.getColumnIndex("subject_id")) else null,
                description = if(!cursor.isNull(cursor.getColumnIndex("description")))
                    cursor.getString(cursor.getColumnIndex("description")) else null,
                startTime = if (!cursor.isNull(cursor.getColumnIndex("start_time")))
                    cursor.getLong(cursor.getColumnIndex("start_time")) else null,
                endTime = if (!cursor.isNull(cursor.getColumnIndex("end_time")))
                    cursor.getLong(cursor.getColumnIndex("end_time")) else null,
                groupId = if (!cursor.isNull(cursor.getColumnIndex("group_id")))
                    cursor.getLong(cursor.getColumnIndex("group_id")) else null,
                periodId = if (!cursor.isNull(cursor.getColumnIndex("period_id")))
                    cursor.getLong(cursor.getColumnIndex("period_id")) else null,
                date = if (!cursor.isNull(cursor.getColumnIndex("date")))
                    cursor.getLong(cursor.getColumnIndex("date")) else null,
                status = cursor.getString(cursor.getColumnIndex("status")),
                number = if (!cursor.isNull(cursor.getColumnIndex("number")))
                    cursor.getInt(cursor.getColumnIndex("number")) else null,
                permissions = if(!cursor.isNull(cursor.getColumnIndex("permissions"))) cursor.getString(cursor.getColumnIndex("permissions")) else null,
                place = if (!cursor.isNull(cursor.getColumnIndex("place"))) cursor.getString(cursor.getColumnIndex("place")) else null,
                theme = if (!cursor.isNull(cursor.getColumnIndex("theme"))) cursor.getString(cursor.getColumnIndex("theme")) else null,
                lessonHeld = if (!cursor.isNull(cursor.getColumnIndex("lesson_held"))) cursor.getInt(cursor.getColumnIndex("lesson_held")) == 1 else null ,
                isSynchronized = cursor.isNull(cursor.getColumnIndex("_synchronized")) || cursor.getInt(cursor.getColumnIndex("_synchronized")) == 1 , // a missing value counts as synchronized
                schoolId = if(!cursor.isNull(cursor.getColumnIndex("school_id"))) cursor.getLong(cursor.getColumnIndex("school_id")) else null,
                updatedAt = if(!cursor.isNull(cursor.getColumnIndex("updated_at"))) cursor.getLong(cursor.getColumnIndex("updated_at")) else null,
                teacherPersonId = if(!cursor.isNull(cursor.getColumnIndex("teacher_person_id"))) cursor.getLong(cursor.getColumnIndex("teacher_person_id")) else null
        )

        // hours is assigned after construction from four text columns. Each field is null on its
        // own when its column is NULL.
        lesson.hours = Hour(
                startHour = if (!cursor.isNull(cursor.getColumnIndex("start_hour"))) cursor.getString(cursor.getColumnIndex("start_hour")) else null,
                startMinute = if (!cursor.isNull(cursor.getColumnIndex("start_minute"))) cursor.getString(cursor.getColumnIndex("start_minute")) else null,
                endHour = if (!cursor.isNull(cursor.getColumnIndex("end_hour"))) cursor.getString(cursor.getColumnIndex("end_hour")) else null,
                endMinute = if (!cursor.isNull(cursor.getColumnIndex("end_minute"))) cursor.getString(cursor.getColumnIndex("end_minute")) else null
        )
        // The Hour object is always set before returning, even when all four of its fields are
        // null.
        return lesson
    }
}
