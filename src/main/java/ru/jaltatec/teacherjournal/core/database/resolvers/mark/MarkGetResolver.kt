/*
 * Maps marks rows into Mark objects and loads each mark's mark_values rows with a second blocking
 * query. mapFromCursor reads every column behind a null check and builds the Mark. It then calls
 * getMarkValues with that mark, so reading N marks runs N extra queries.
 */
package ru.jaltatec.teacherjournal.core.database.resolvers.mark

import android.database.Cursor
import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.operations.get.DefaultGetResolver
import com.pushtorefresh.storio3.sqlite.queries.Query
import ru.jaltatec.teacherjournal.core.database.entity.Mark
import ru.jaltatec.teacherjournal.core.database.entity.MarkValue

class MarkGetResolver : DefaultGetResolver<Mark>() {
    override fun mapFromCursor(db: StorIOSQLite, cursor: Cursor): Mark {
        // The id is read as an Int, while the other id columns are read as Long.
        val id = if (!cursor.isNull(cursor.getColumnIndex("id")))
            cursor.getInt(cursor.getColumnIndex("id")) else null
        val workId = if (!cursor.isNull(cursor.getColumnIndex("work_id")))
            cursor.getLong(cursor.getColumnIndex("work_id")) else null
        val personId = if (!cursor.isNull(cursor.getColumnIndex("person_id")))
            cursor.getLong(cursor.getColumnIndex("person_id")) else null
        val lessonId = if (!cursor.isNull(cursor.getColumnIndex("lesson_id")))
            cursor.getLong(cursor.getColumnIndex("lesson_id")) else null
        val date = if (!cursor.isNull(cursor.getColumnIndex("date")))
            cursor.getLong(cursor.getColumnIndex("date")) else null
        val type = if (!cursor.isNull(cursor.getColumnIndex("type")))
            cursor.getString(cursor.getColumnIndex("type")) else null
        // The flag becomes true only when the stored integer is 1, and false for any other value.
        // A NULL here becomes null and is turned into false when the Mark is built.
        val synchronized = if (!cursor.isNull(cursor.getColumnIndex("_synchronized")))
            cursor.getInt(cursor.getColumnIndex("_synchronized")) == 1 else null
        val updatedAt = if (!cursor.isNull(cursor.getColumnIndex("updated_at")))
            cursor.getLong(cursor.getColumnIndex("updated_at")) else null
        val schoolId = if (!cursor.isNull(cursor.getColumnIndex("school_id")))
            cursor.getLong(cursor.getColumnIndex("school_id")) else null

        // The constructor arguments are positional, so their order must match Mark's parameter
        // order: date comes before type, and lessonId comes after schoolId.
        val mark = Mark(
            id,
            workId,
            personId,
            date,
            type,
            synchronized ?: false,
            schoolId,
            lessonId,
            updatedAt
        )
        // Values are loaded through the mapped mark's id. If the row had a NULL id, the lookup
        // uses a null argument.
        mark.values = getMarkValues(db, mark)
        return mark
    }

    /**
     * Returns all mark_values rows whose mark_id equals the mark's id, or null if the get yields
     * null.
     */
    private fun getMarkValues(db: StorIOSQLite, mark: Mark): List<MarkValue>? {
        return db.get().listOfObjects(MarkValue::class.java)
            .withQuery(
                Query.builder()
                    .table("mark_values")
                    .where("mark_id = ? ")
                    .whereArgs(mark.id)
                    .build()
            )
            .prepare()
            .executeAsBlocking()
    }
}
