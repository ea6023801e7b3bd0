/*
 * Deletes a mark by its id together with its mark_values rows, inside one SQLite transaction. The
 * children are removed first, and then the marks row matching mark.id is deleted. The transaction
 * is committed only if both steps finish without throwing.
 */
package ru.jaltatec.teacherjournal.core.database.resolvers.mark

import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.operations.delete.DeleteResolver
import com.pushtorefresh.storio3.sqlite.operations.delete.DeleteResult
import com.pushtorefresh.storio3.sqlite.queries.DeleteQuery
import ru.jaltatec.teacherjournal.core.database.entity.Mark

class MarkByIdDeleteResolver : DeleteResolver<Mark>() {

    /**
     * The returned DeleteResult describes only the marks delete, not the mark_values rows removed
     * before it.
     */
    override fun performDelete(db: StorIOSQLite, mark: Mark): DeleteResult {
        // Opening the transaction before both deletes means a failure in either one rolls both
        // back.
        db.lowLevel().beginTransaction()
        try {
            removeMarkValues(db, mark)
            val deleteResult = db.delete()
                .byQuery(
                    DeleteQuery.builder()
                        .table("marks")
                        .where("id = ?")
                        .whereArgs(mark.id)
                        .build()
                )
                .prepare()
                .executeAsBlocking()
            // Only reached when both deletes succeed. Without this call, endTransaction in finally
            // rolls everything back.
            db.lowLevel().setTransactionSuccessful()
            return deleteResult
        } catch (e: Exception) {
            throw e
        } finally {
            db.lowLevel().endTransaction()
        }
    }

    /**
     * When mark.id is null there is nothing to match in mark_values, so this step does nothing.
     * The later delete by id then matches no row.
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
