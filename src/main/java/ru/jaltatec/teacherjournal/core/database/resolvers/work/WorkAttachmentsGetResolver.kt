/*
 * Rebuilds a Work from one cursor row of the works table, then fills in its lesson attachments
 * with a second blocking query against attachments_lesson keyed on the work's id. Nullable numeric
 * and text columns map to null, but a few columns fall back to fixed defaults, so a stored null
 * never reaches those fields.
 */
package ru.jaltatec.teacherjournal.core.database.resolvers.work

import android.database.Cursor

import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.operations.get.DefaultGetResolver
import com.pushtorefresh.storio3.sqlite.queries.Query

import ru.jaltatec.teacherjournal.core.database.entity.AttachmentLesson
import ru.jaltatec.teacherjournal.core.database.entity.Work

class WorkAttachmentsGetResolver: DefaultGetResolver<Work>() {
    /**
     * Each column is read only after an isNull check, because Cursor leaves the value that getLong
     * or getInt return for a null cell implementation-defined rather than null.
     */
    override fun mapFromCursor(db: StorIOSQLite, cursor: Cursor): Work {
        // On null, visible_in_journal becomes true, important becomes false, text becomes an empty
        // string and _synchronized becomes true; every other column stays null. The flags count as
        // true only when stored as exactly 1, so 0 or 2 both read as false.
        return Work(
                if (!cursor.isNull(cursor.getColumnIndex("local_id"))) cursor.getLong(cursor.getColumnIndex("local_id")) else null,
                if (!cursor.isNull(cursor.getColumnIndex("id"))) cursor.getLong(cursor.getColumnIndex("id")) else null,
                if (!cursor.isNull(cursor.getColumnIndex("lesson_id"))) cursor.getLong(cursor.getColumnIndex("lesson_id")) else null,
                if (!cursor.isNull(cursor.getColumnIndex("group_id"))) cursor.getLong(cursor.getColumnIndex("group_id")) else null,
                if (!cursor.isNull(cursor.getColumnIndex("period_id"))) cursor.getLong(cursor.getColumnIndex("period_id")) else null,
                if (!cursor.isNull(cursor.getColumnIndex("subject_id"))) cursor.getLong(cursor.getColumnIndex("subject_id")) else null,
                if (!cursor.isNull(cursor.getColumnIndex("grades_limit"))) cursor.getInt(cursor.getColumnIndex("grades_limit")) else null,
                if (!cursor.isNull(cursor.getColumnIndex("mark_type"))) cursor.getString(cursor.getColumnIndex("mark_type")) else null,
                if (!cursor.isNull(cursor.getColumnIndex("name"))) cursor.getString(cursor.getColumnIndex("name")) else null,
                if (!cursor.isNull(cursor.getColumnIndex("short_name"))) cursor.getString(cursor.getColumnIndex("short_name")) else null,
                cursor.isNull(cursor.getColumnIndex("visible_in_journal")) || cursor.getInt(cursor.getColumnIndex("visible_in_journal")) == 1,
                if (!cursor.isNull(cursor.getColumnIndex("important"))) cursor.getInt(cursor.getColumnIndex("important")) == 1 else false,
                if (!cursor.isNull(cursor.getColumnIndex("work_type"))) cursor.getString(cursor.getColumnIndex("work_type")) else null,
                if (!cursor.isNull(cursor.getColumnIndex("work_type_id"))) cursor.getLong(cursor.getColumnIndex("work_type_id")) else null,
                if (!cursor.isNull(cursor.getColumnIndex("school_id"))) cursor.getLong(cursor.getColumnIndex("school_id")) else null,
                if (!cursor.isNull(cursor.getColumnIndex("text"))) cursor.getString(cursor.getColumnIndex("text")) else "",
                if (!cursor.isNull(cursor.getColumnIndex("_synchronized"))) cursor.getInt(cursor.getColumnIndex("_synchronized")) == 1 else true,
                if (!cursor.isNull(cursor.getColumnIndex("updated_at"))) cursor.getLong(cursor.getColumnIndex("updated_at")) else null
        ).apply{
            // Attachments are looked up by the server id, not by local_id, so a work with no id
            // yet gets attachments = null rather than an empty list. This extra query runs once
            // for every mapped row.
            attachments = id?.let { getAttachments(db, it) }
        }
    }

    /**
     * Returns every attachments_lesson row whose work_id equals the given id, mapped through the
     * type mapping StorIO has for AttachmentLesson.
     */
    private fun getAttachments(
            db: StorIOSQLite, workId: Long): List<AttachmentLesson>? =
            db.get()
                    .listOfObjects(AttachmentLesson::class.java)
                    .withQuery(
                            Query.builder()
                                    .table("attachments_lesson")
                                    .where("work_id = ?")
                                    .whereArgs(workId)
                                    .build())
                    .prepare()
                    .executeAsBlocking()

}
