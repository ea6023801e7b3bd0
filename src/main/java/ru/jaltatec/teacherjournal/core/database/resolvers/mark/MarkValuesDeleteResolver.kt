/*
 * Clears every mark_values row of a mark and rewrites the mark as unsynchronized with a fresh
 * timestamp, all in one transaction. The mark row is written through SingleMarkPutResolver, so it
 * is matched by work, person and type. After the write, the in-memory object is flagged as
 * synchronized again, while the stored row keeps 0.
 */
package ru.jaltatec.teacherjournal.core.database.resolvers.mark

import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.operations.delete.DeleteResolver
import com.pushtorefresh.storio3.sqlite.operations.delete.DeleteResult
import com.pushtorefresh.storio3.sqlite.queries.DeleteQuery
import ru.jaltatec.teacherjournal.core.database.entity.Mark

class MarkValuesDeleteResolver : DeleteResolver<Mark>() {

    /**
     * The DeleteResult returned counts the removed mark_values rows; the mark row itself is kept.
     */
    override fun performDelete(db: StorIOSQLite, mark: Mark): DeleteResult {
        db.lowLevel().beginTransaction()
        try {
            // With a null mark.id, this delete matches no rows.
            val deleteResult = db.delete()
                .byQuery(
                    DeleteQuery.builder()
                        .table("mark_values")
                        .where("mark_id = ?")
                        .whereArgs(mark.id)
                        .build()
                )
                .prepare()
                .executeAsBlocking()

            // Setting these fields on the passed object before the put is what makes the stored
            // row carry _synchronized 0 and the new updated_at.
            mark.isSynchronized = false
            mark.updatedAt = System.currentTimeMillis()

            // If no row with the same work, person and type exists, this put inserts one.
            db.put()
                .`object`(mark)
                .withPutResolver(SingleMarkPutResolver())
                .prepare()
                .executeAsBlocking()

            // Only the in-memory object changes here; the database row was already written with 0.
            mark.isSynchronized = true

            db.lowLevel().setTransactionSuccessful()
            return deleteResult
        } catch (e: Exception) {
            throw e
        } finally {
            db.lowLevel().endTransaction()
        }
    }
}
