/*
 * Maps lesson_troubles rows into LessonTrouble objects and fills in the related group, subject and
 * lesson. It does this with one blocking lookup per non-null foreign key on the same database. A
 * row with all three ids therefore costs three extra queries while the cursor is being mapped.
 */
package ru.jaltatec.teacherjournal.core.database.resolvers.lesson_trouble

import android.database.Cursor
import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.operations.get.DefaultGetResolver
import com.pushtorefresh.storio3.sqlite.queries.Query
import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.LessonTrouble
import ru.jaltatec.teacherjournal.core.database.entity.Subject

class LessonTroubleGetResolver : DefaultGetResolver<LessonTrouble>() {
    override fun mapFromCursor(db: StorIOSQLite, cursor: Cursor): LessonTrouble {
        // Each id is read behind an isNull check so that a missing reference stays null rather
        // than becoming 0.
        val schoolId = if (!cursor.isNull(cursor.getColumnIndex("school_id")))
            cursor.getLong(cursor.getColumnIndex("school_id")) else null
        val groupId = if (!cursor.isNull(cursor.getColumnIndex("group_id")))
            cursor.getLong(cursor.getColumnIndex("group_id")) else null
        val lessonId = if (!cursor.isNull(cursor.getColumnIndex("lesson_id")))
            cursor.getLong(cursor.getColumnIndex("lesson_id")) else null
        val subjectId = if (!cursor.isNull(cursor.getColumnIndex("subject_id")))
            cursor.getLong(cursor.getColumnIndex("subject_id")) else null
        val reason = (cursor.getString(cursor.getColumnIndex("reason")))

        val trouble = LessonTrouble(
            schoolId = schoolId,
            groupId = groupId,
            lessonId = lessonId,
            subjectId = subjectId,
            reason = reason
        )

        // A null id skips the lookup entirely. An id with no matching row also yields null,
        // because a single-object get returns null when the query finds nothing.
        trouble.group = if (groupId != null) getGroup(db, groupId) else null
        trouble.subject = if (subjectId != null) getSubject(db, subjectId) else null
        trouble.lesson = if (lessonId != null) getLesson(db, lessonId) else null

        return trouble
    }

    /**
     * Looks up a group by primary key in the groups table, blocking the caller until the row is
     * read.
     */
    private fun getGroup(db: StorIOSQLite, groupId: Long): Group? {
        return db
            .get()
            .`object`(Group::class.java)
            .withQuery(
                Query.builder()
                    .table("groups")
                    .where("id = ?")
                    .whereArgs(groupId)
                    .build()
            )
            .prepare().executeAsBlocking()
    }

    /**
     * Looks up a subject by primary key in the subjects table, blocking in the same way.
     */
    private fun getSubject(db: StorIOSQLite, subjectId: Long): Subject? {
        return db
            .get()
            .`object`(Subject::class.java)
            .withQuery(
                Query.builder()
                    .table("subjects")
                    .where("id = ?")
                    .whereArgs(subjectId)
                    .build()
            )
            .prepare().executeAsBlocking()
    }

    /**
     * Looks up a lesson by primary key in the lessons table, blocking in the same way.
     */
    private fun getLesson(db: StorIOSQLite, lessonId: Long): Lesson? {
        return db
            .get()
            .`object`(Lesson::class.java)
            .withQuery(
                Query.builder()
                    .table("lessons")
                    .where("id = ?")
                    .whereArgs(lessonId)
                    .build()
            )
            .prepare().executeAsBlocking()
    }
}
