/*
 * Maps a Work onto the works table for StorIO puts. DefaultPutResolver uses the update query's
 * where clause, which matches on the server id, to choose between updating an existing row and
 * inserting a new one. It writes the same content values in either case.
 */
package ru.jaltatec.teacherjournal.core.database.resolvers.work

import android.content.ContentValues

import com.pushtorefresh.storio3.sqlite.operations.put.DefaultPutResolver
import com.pushtorefresh.storio3.sqlite.queries.InsertQuery
import com.pushtorefresh.storio3.sqlite.queries.UpdateQuery

import ru.jaltatec.teacherjournal.core.database.entity.Work

class WorkPutResolver: DefaultPutResolver<Work>()  {

    public override fun mapToInsertQuery( work: Work): InsertQuery {
        return InsertQuery.builder()
                .table("works")
                .build()
    }

    public override fun mapToUpdateQuery(work: Work): UpdateQuery {
        return UpdateQuery.builder()
                .table("works")
                .where("id = ?")
                .whereArgs(work.id)
                .build()
    }

    /**
     * local_id is never written, so SQLite keeps or assigns it. Boolean values put here are stored
     * as 1 or 0, which the get resolver reads back with its == 1 check.
     */
    public override fun mapToContentValues(work: Work): ContentValues {
        val contentValues = ContentValues(16)
        contentValues.put("id", work.id)
        contentValues.put("lesson_id", work.lessonId)
        contentValues.put("group_id", work.groupId)
        contentValues.put("period_id", work.periodId)
        contentValues.put("subject_id", work.subjectId)
        contentValues.put("grades_limit", work.gradesLimit)
        contentValues.put("mark_type", work.markType)
        contentValues.put("name", work.name)
        contentValues.put("short_name", work.shortName)
        contentValues.put("visible_in_journal", work.isVisibleInJournal)
        contentValues.put("important", work.important)
        contentValues.put("work_type", work.workType)
        contentValues.put("work_type_id", work.workTypeId)
        contentValues.put("school_id", work.schoolId)
        contentValues.put("text", work.text)
        contentValues.put("updated_at", work.updatedAt)
        // A null isSynchronized is written as 0, so this column never holds null.
        contentValues.put("_synchronized", if (work.isSynchronized == true) 1 else 0)
        return contentValues
    }

}
