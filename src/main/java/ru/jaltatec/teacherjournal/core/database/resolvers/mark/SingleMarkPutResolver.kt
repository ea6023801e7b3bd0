/*
 * Writes a single marks row using StorIO's default put flow: an update keyed on work_id, person_id
 * and type, and an insert when that update touches no row. Only the marks table is touched; mark
 * values are handled by MarkPutResolver. Because the update key is that triple, a second mark with
 * the same work, person and type overwrites the first rather than adding a row.
 */
package ru.jaltatec.teacherjournal.core.database.resolvers.mark

import android.content.ContentValues
import com.pushtorefresh.storio3.sqlite.operations.put.DefaultPutResolver
import com.pushtorefresh.storio3.sqlite.queries.InsertQuery
import com.pushtorefresh.storio3.sqlite.queries.UpdateQuery
import ru.jaltatec.teacherjournal.core.database.entity.Mark

class SingleMarkPutResolver : DefaultPutResolver<Mark>() {

    /**
     * Inserts go to marks with no conflict handling set here.
     */
    override fun mapToInsertQuery(`object`: Mark): InsertQuery {
        return InsertQuery.builder()
            .table("marks")
            .build()
    }

    /**
     * Matching on the triple instead of id lets a mark without a database id still update its
     * existing row.
     */
    override fun mapToUpdateQuery(`object`: Mark): UpdateQuery {
        return UpdateQuery.builder()
            .table("marks")
            .where("work_id = ? AND person_id = ? AND type = ?")
            .whereArgs(
                `object`.workId,
                `object`.personId,
                `object`.type
            )
            .build()
    }

    /**
     * The same values are used for both the update and the insert.
     */
    override fun mapToContentValues(`object`: Mark): ContentValues {
        // The 8 is only an initial capacity; up to nine keys are added.
        val contentValues = ContentValues(8)
        // Leaving id out when it is null lets SQLite assign it on insert, and keeps an update from
        // overwriting the stored id.
        if (`object`.id != null) {
            contentValues.put("id", `object`.id)
        }
        contentValues.put("work_id", `object`.workId)
        contentValues.put("person_id", `object`.personId)
        contentValues.put("lesson_id", `object`.lessonId)
        contentValues.put("date", `object`.date)
        contentValues.put("type", `object`.type)
        // A null or false flag is stored as 0 and true as 1, which is what MarkGetResolver reads
        // back.
        contentValues.put("_synchronized", if (`object`.isSynchronized == true) 1 else 0)
        contentValues.put("school_id", `object`.schoolId)
        contentValues.put("updated_at", `object`.updatedAt)
        return contentValues
    }
}
