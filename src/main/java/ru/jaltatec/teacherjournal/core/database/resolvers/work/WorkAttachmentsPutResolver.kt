/*
 * Saves a work and brings its attachment rows in line with the work's current list, all in one
 * transaction. The work row is written through WorkPutResolver. Each attachment is then stamped
 * with the work's id and lesson id and written. Finally, stored attachments of that work whose
 * file id is not in the list are deleted.
 */
package ru.jaltatec.teacherjournal.core.database.resolvers.work

import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.operations.put.PutResolver
import com.pushtorefresh.storio3.sqlite.operations.put.PutResult
import com.pushtorefresh.storio3.sqlite.queries.RawQuery

import ru.jaltatec.teacherjournal.core.database.entity.AttachmentLesson
import ru.jaltatec.teacherjournal.core.database.entity.Work

class WorkAttachmentsPutResolver: PutResolver<Work>() {

    override fun performPut(db: StorIOSQLite, work: Work): PutResult {
        try {
            db.lowLevel().beginTransaction()
            val putResult: PutResult = db.put().`object`(work).withPutResolver(WorkPutResolver()).prepare().executeAsBlocking()
            // Attachments are synced only when attachments, id and lessonId are all non-null; a
            // null list leaves stored attachments untouched.
            work.attachments?.let{ att -> work.id?.let{id ->  work.lessonId?.let{ lid ->
                 putAttachments(
                         db,
                         att,
                         id, lid
                 )
                 // This runs after the puts, so the rows just written, whose file ids are all in
                 // the list, survive the cleanup.
                 deleteAttachments(db, work.id!!, work.attachments!!)
            } }
            }
            db.lowLevel().setTransactionSuccessful()

            return putResult
        } finally {
            db.lowLevel().endTransaction()
        }
    }

    private fun  putAttachments(db: StorIOSQLite, attachments : List<AttachmentLesson>, workId: Long, lessonId :Long) {
        for ( item in attachments) {
            item.workId = workId
            item.lessonId = lessonId
            db.put().objects(attachments).prepare().executeAsBlocking()
        }
    }

    companion object {
        const val TAG = "WorkAttachmentsResolver"
    }

    // Removes the work's stored attachments whose file ids are no longer in the given list
    private fun deleteAttachments(db: StorIOSQLite, workId: Long,  attachments: List<AttachmentLesson>) {
        val fileIds = attachments.map { it.fileId }
        // Builds one placeholder per file id: three ids give " (?, ?, ?) ", and args below binds
        // them in order. workId is concatenated into the SQL directly rather than bound.
        val placeholders = fileIds.joinToString(separator = ", ", prefix = " (", postfix = ") ") { "?" }

        db.executeSQL()
                .withQuery(
                        RawQuery.builder()
                                .query("DELETE FROM attachments_lesson" +
                                        " WHERE file_id NOT IN " + placeholders
                                        + " AND  "
                                        + "work_id = " + workId
                                )
                                .args(*fileIds.toTypedArray())
                                .build()
                )
                .prepare()
                .executeAsBlocking()
    }
}
