/*
 * Saves a mark and its values in one transaction. First SingleMarkPutResolver writes the marks
 * row. Then, if there are values, each one is given the mark's database id and written with
 * MarkValueStorIOSQLitePutResolver. The mark id comes from the insert result, or else from a
 * lookup on person_id, work_id and type, which is the key that SingleMarkPutResolver updates by.
 */
package ru.jaltatec.teacherjournal.core.database.resolvers.mark

import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.operations.put.PutResolver
import com.pushtorefresh.storio3.sqlite.operations.put.PutResult
import com.pushtorefresh.storio3.sqlite.queries.Query
import ru.jaltatec.teacherjournal.core.database.entity.Mark
import ru.jaltatec.teacherjournal.core.database.entity.MarkValue
import ru.jaltatec.teacherjournal.core.database.entity.MarkValueStorIOSQLitePutResolver

class MarkPutResolver : PutResolver<Mark>() {

    /**
     * The PutResult returned is that of the mark row only.
     */
    override fun performPut(db: StorIOSQLite, mark: Mark): PutResult {
        try {
            db.lowLevel().beginTransaction()

            // SingleMarkPutResolver either updates the existing row with the same work, person and
            // type or inserts a new one.
            val result = db.put()
                .`object`(mark)
                .withPutResolver(SingleMarkPutResolver())
                .prepare()
                .executeAsBlocking()

            // With a null or empty values list, only the mark row is written and existing
            // mark_values rows are left as they are.
            if (!mark.values.isNullOrEmpty()) {
                var markId = result.insertedId()
                // An update yields no inserted id, so the stored mark is looked up instead
                if (markId == null) {
                    markId = getMark(db, mark)?.id?.toLong()
                }

                // Each value is pointed at the saved mark. For example, after an update of a mark
                // with two values, both get the id found by getMark. If that lookup finds nothing,
                // both get null.
                mark.values?.forEach {it.markId = markId}
                putMarkValues(db, mark.values!!)
            }

            db.lowLevel().setTransactionSuccessful()
            return result
        } catch (e: Exception) {
            throw e
        } finally {
            db.lowLevel().endTransaction()
        }
    }

    /**
     * Writes all values in one put; they are already inside the transaction opened by performPut.
     */
    private fun putMarkValues(db: StorIOSQLite, values: List<MarkValue>) {
        db.put().objects(values)
            .withPutResolver(MarkValueStorIOSQLitePutResolver())
            .prepare()
            .executeAsBlocking()
    }


    /**
     * Matches on person_id, work_id and type rather than id, so it finds the row that was just
     * updated even when the in-memory mark has no id.
     */
    private fun getMark(db: StorIOSQLite, insertedMark: Mark): Mark? {
        return db.get()
            .`object`(Mark::class.java)
            .withQuery(
                Query.builder()
                    .table("marks")
                    .where("person_id = ? AND work_id = ? AND type = ? ")
                    .whereArgs(insertedMark.personId, insertedMark.workId, insertedMark.type)
                    .build()
            )
            .prepare()
            .executeAsBlocking()
    }
}
