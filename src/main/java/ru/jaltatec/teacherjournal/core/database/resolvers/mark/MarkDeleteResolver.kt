/*
 * Deletes a mark and its mark_values rows in one transaction, as MarkByIdDeleteResolver does. The
 * difference is that the marks row is removed through MarkStorIOSQLiteDeleteResolver instead of a
 * hand-built id query. Values go first, so that no mark_values row is left behind when the mark is
 * gone.
 */
package ru.jaltatec.teacherjournal.core.database.resolvers.mark

import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.operations.delete.DeleteResolver
import com.pushtorefresh.storio3.sqlite.operations.delete.DeleteResult
import com.pushtorefresh.storio3.sqlite.queries.DeleteQuery
import ru.jaltatec.teacherjournal.core.database.entity.Mark
import ru.jaltatec.teacherjournal.core.database.entity.MarkStorIOSQLiteDeleteResolver

class MarkDeleteResolver : DeleteResolver<Mark>() {

    /**
     * The result returned is the outcome of the mark object delete; the count of removed values is
     * discarded.
     */
    override fun performDelete(db: StorIOSQLite, mark: Mark): DeleteResult {
        db.lowLevel().beginTransaction()
        try {
            // This runs inside the transaction, so a failure in the later mark delete restores
            // these rows as well.
            removeMarkValues(db, mark)

            // How the mark row is matched is decided by MarkStorIOSQLiteDeleteResolver.
            val deleteResult = db.delete()
                .`object`(mark)
                .withDeleteResolver(MarkStorIOSQLiteDeleteResolver())
                .prepare()
                .executeAsBlocking()

            db.lowLevel().setTransactionSuccessful()
            return deleteResult
        } catch (e: Exception) {
            throw e
        } finally {
            db.lowLevel().endTransaction()
        }
    }

    /**
     * A mark without an id has no values to remove, so this step is skipped.
     */
    private fun removeMarkValues(db: StorIOSQLite, mark: Mark) {
        if (mark.id != null) {
            db.delete()
                .byQuery(
                    DeleteQuery.builder()
                        .table("mark_values")
                        .where("mark_id = ?")
                        .whereArgs(mark.id)
                        .build()
                )
                .prepare()
                .executeAsBlocking()
        }
    }
}
