/*
 * Deletes a work together with its attachment rows inside one transaction, so either both
 * deletions happen or, on any exception, the transaction ends unmarked and both roll back.
 */
package ru.jaltatec.teacherjournal.core.database.resolvers.work

import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.operations.delete.DeleteResolver
import com.pushtorefresh.storio3.sqlite.operations.delete.DeleteResult

import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.database.entity.WorkStorIOSQLiteDeleteResolver

class WorkAttachmentsDeleteResolver: DeleteResolver<Work>() {
    override fun performDelete(db: StorIOSQLite, work: Work): DeleteResult {
        db.lowLevel().beginTransaction()
        try {
            val result: DeleteResult = db.delete().`object`(work).withDeleteResolver(WorkStorIOSQLiteDeleteResolver()).prepare().executeAsBlocking()
            val attachments = work.attachments
            // A null or empty attachment list skips the second delete. Otherwise the attachments
            // are removed through the resolver StorIO has registered for their type.
            if (attachments != null && attachments.isNotEmpty()) {
                db.delete().objects(attachments).prepare().executeAsBlocking()
            }
            db.lowLevel().setTransactionSuccessful()
             return result
        } finally {
            db.lowLevel().endTransaction()
        }
    }
}
