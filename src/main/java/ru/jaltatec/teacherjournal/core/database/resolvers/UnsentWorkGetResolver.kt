/*
 * Turns one row of a joined query result into an UnsentWork that holds a Work together with its
 * Lesson, Subject and Group. StorIO calls mapFromCursor for each positioned row, and it runs
 * mapLesson, mapSubject, mapGroup and mapWork in turn. Each mapper reads the current row by column
 * name only, so the order of the calls does not change the values. mapLesson, mapSubject and
 * mapGroup follow the same rules as in UnsentLessonGetResolver, while mapWork reads the work's own
 * columns. group_id, subject_id, period_id, school_id, updated_at and _synchronized feed both the
 * Work and the Lesson, so both objects share those values for a row.
 */
package ru.jaltatec.teacherjournal.core.database.resolvers

import android.database.Cursor

import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.operations.get.DefaultGetResolver

import ru.jaltatec.teacherjournal.core.database.customObjects.UnsentWork
import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.database.entity.Hour
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.Subject
import ru.jaltatec.teacherjournal.core.database.entity.Work

class UnsentWorkGetResolver : DefaultGetResolver<UnsentWork>() {

    /**
     * Assigned only in mapFromCursor and not read elsewhere in this class, so each call overwrites
     * the previous row's objects.
     */
    private lateinit var lesson :Lesson
    private lateinit var subject:Subject
    private lateinit var group :Group
    private lateinit var work: Work

    override fun mapFromCursor(db: StorIOSQLite, cursor: Cursor): UnsentWork {
        lesson = mapLesson(cursor)
        subject = mapSubject(cursor)
        group = mapGroup(cursor)
        work = mapWork(cursor)

        // The constructor takes work first, then lesson, subject and group, which is not the order
        // in which they were mapped.
        return UnsentWork(work, lesson, subject, group)
    }

    /**
     * The same _synchronized column is treated differently here than in mapLesson. A NULL value
     * gives Work.isSynchronized null but Lesson.isSynchronized true, 1 gives true for both, and 0
     * gives false for both.
     */
    private fun mapWork(cursor: Cursor): Work {
        // The work id must be returned as workId so it stays apart from lessonId and from the
        // subject's plain id column. local_id is a separate column from workId and may be null on
        // its own.
        return Work(
                localId = if(!cursor.isNull(cursor.getColumnIndex("local_id")))
                    cursor.getLong(cursor.getColumnIndex("local_id")) else null,
                id = if(!cursor.isNull(cursor.getColumnIndex("workId")))
                    cursor.getLong(cursor.getColumnIndex("workId")) else null,
                lessonId = if(!cursor.isNull(cursor.getColumnIndex("lesson_id")))
                    cursor.getLong(cursor.getColumnIndex("lesson_id")) else null,
                groupId = if(!cursor.isNull(cursor.getColumnIndex("group_id")))
                    cursor.getLong(cursor.getColumnIndex("group_id")) else null,
                periodId = if(!cursor.isNull(cursor.getColumnIndex("period_id")))
                    cursor.getLong(cursor.getColumnIndex("period_id")) else null,
                subjectId = if(!cursor.isNull(cursor.getColumnIndex("subject_id")))
                    cursor.getLong(cursor.getColumnIndex("subject_id")) else null,
                gradesLimit = if(!cursor.isNull(cursor.getColumnIndex("grades_limit")))
                    cursor.getInt(cursor.getColumnIndex("grades_limit")) else null,
                markType = cursor.getString(cursor.getColumnIndex("mark_type")),
                name = cursor.getString(cursor.getColumnIndex("workName")),
                shortName = cursor.getString(cursor.getColumnIndex("short_name")),
                isVisibleInJournal = cursor.getInt(cursor.getColumnIndex("visible_in_journal")) == 1,
                important = cursor.getInt(cursor.getColumnIndex("important")) == 1,
                workType = cursor.getString(cursor.getColumnIndex("work_type")),
                workTypeId = if(!cursor.isNull(cursor.getColumnIndex("work_type_id")))
                    cursor.getLong(cursor.getColumnIndex("work_type_id")) else null,
                schoolId = if(!cursor.isNull(cursor.getColumnIndex("school_id")))
                    cursor.getLong(cursor.getColumnIndex("school_id")) else null,
                text = cursor.getString(cursor.getColumnIndex("text")),
                isSynchronized = if (!cursor.isNull(cursor.getColumnIndex("_synchronized")))
                    cursor.getInt(cursor.getColumnIndex("_synchronized")) == 1 else null ,
                updatedAt = if(!cursor.isNull(cursor.getColumnIndex("updated_at")))
                    cursor.getLong(cursor.getColumnIndex("updated_at")) else null
        )
    }


    /**
     * As with lessons, a NULL groupId becomes id 0L. The !! on topicEventKey throws a
     * NullPointerException when that column is NULL, ending the mapping of the row.
     */
    private fun mapGroup(cursor: Cursor): Group {
        val id = if(!cursor.isNull(cursor.getColumnIndex("groupId")))
            cursor.getLong(cursor.getColumnIndex("groupId")) else null
        val gName = cursor.getString(cursor.getColumnIndex("groupName"))

        val parallel = if (!cursor.isNull(cursor.getColumnIndex("parallel")))
            cursor.getInt(cursor.getColumnIndex("parallel")) else null

        val parentId = if (!cursor.isNull(cursor.getColumnIndex("parent_id")))
            cursor.getLong(cursor.getColumnIndex("parent_id")) else null

        val parentName = cursor.getString(cursor.getColumnIndex("parent_name"))


        val periodGroupId = if (!cursor.isNull(cursor.getColumnIndex("period_group_id")))
            cursor.getLong(cursor.getColumnIndex("period_group_id")) else null

        // This is the same school_id column that mapWork and mapLesson read, so all three objects
        // get one school id per row.
        val school_id = if (!cursor.isNull(cursor.getColumnIndex("school_id")))
            cursor.getLong(cursor.getColumnIndex("school_id")) else null

        val topicEventKey = cursor.getString(cursor.getColumnIndex("topicEventKey"))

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
        // The subject id is read from the plain id column without an isNull check. The !! on
        // subjectName throws a NullPointerException when the name is NULL.
        val sId = cursor.getLong(cursor.getColumnIndex("id"))
        val sName = cursor.getString(cursor.getColumnIndex("subjectName"))
        val knowledgeArea =  cursor.getString(cursor.getColumnIndex("knowledge_area"))

        return Subject(id = sId, name = sName!!, knowledgeArea = knowledgeArea)
    }

    private fun mapLesson(cursor: Cursor): Lesson {
        // lesson_held maps 1 to true, any other number to false and NULL to null. group_id,
        // period_id and subject_id are the same columns that mapWork reads.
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

        // hours is assigned after construction from four text columns, each null on its own when
        // its column is NULL.
        lesson.hours = Hour(
                startHour = if (!cursor.isNull(cursor.getColumnIndex("start_hour"))) cursor.getString(cursor.getColumnIndex("start_hour")) else null,
                startMinute = if (!cursor.isNull(cursor.getColumnIndex("start_minute"))) cursor.getString(cursor.getColumnIndex("start_minute")) else null,
                endHour = if (!cursor.isNull(cursor.getColumnIndex("end_hour"))) cursor.getString(cursor.getColumnIndex("end_hour")) else null,
                endMinute = if (!cursor.isNull(cursor.getColumnIndex("end_minute"))) cursor.getString(cursor.getColumnIndex("end_minute")) else null
        )
        // Hours are always set before the lesson is returned, so the Lesson inside UnsentWork
        // carries an Hour object even when all its fields are null.
        return lesson
    }
}
