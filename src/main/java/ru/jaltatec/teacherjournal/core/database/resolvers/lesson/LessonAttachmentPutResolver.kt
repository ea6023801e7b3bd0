/*
 * Saves a lesson together with its attachment rows in one database transaction. The lesson row is
 * written through LessonPutResolver. Then, if the lesson carries an attachment list, every
 * attachment is stamped with the lesson id and written, and this lesson's other attachment rows
 * without a work are deleted. The transaction is marked successful only after all these steps, so
 * an exception from any of them reaches the finally block, which ends the transaction without
 * committing.
 */
package ru.jaltatec.teacherjournal.core.database.resolvers.lesson

import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.operations.put.PutResolver
import com.pushtorefresh.storio3.sqlite.operations.put.PutResult
import com.pushtorefresh.storio3.sqlite.queries.RawQuery
import ru.jaltatec.teacherjournal.core.database.entity.AttachmentLesson
import ru.jaltatec.teacherjournal.core.database.entity.Lesson

class LessonAttachmentPutResolver : PutResolver<Lesson>() {
    override fun performPut(db: StorIOSQLite, lesson: Lesson): PutResult {
        return try {
            db.lowLevel().beginTransaction()


            val result = db.put()
                .`object`(lesson)
                .withPutResolver(LessonPutResolver())
                .prepare()
                .executeAsBlocking()

            // A null list skips both steps and leaves the stored attachments as they are; the
            // lesson id is read here, after the lesson's own row has been written.
            lesson.attachments?.let {
                putAttachments(db, it, lesson.id)
                deleteAttachments(db, lesson.id, it)
            }

            db.lowLevel().setTransactionSuccessful()
            result

        } catch (e: Exception) {
            throw e
        } finally {
            db.lowLevel().endTransaction()
        }
    }
    private fun putAttachments(
        db: StorIOSQLite,
        attachments: List<AttachmentLesson>,
        id: Long?
    ) {
        // With a null lesson id nothing is written, and the attachments keep whatever lessonId
        // they already had.
        if (id != null) {
            val lessonId = id
            attachments.forEach {
                it.lessonId = lessonId
            }
            val result = db.put()
                .objects(attachments)
                .prepare()
                .executeAsBlocking()
        }
    }
    // Removes this lesson's attachments that are no longer in the list and are not bound to a work
    private fun deleteAttachments(
        db: StorIOSQLite,
        id: Long?,
        attachments: List<AttachmentLesson>
    ) {
        if (id != null) {
            val lessonId = id
            // For two file ids this gives " (?, ?) ", ready to follow NOT IN; the ids are its args.
            val ids = attachments.joinToString(", ", " (", ") ") { "?" }
            // The lesson id is placed directly into the SQL while the file ids are bound as args;
            // rows with a non-empty work_id are kept even when their file is gone from the list.
            db
                    .executeSQL()
                    .withQuery(
                            RawQuery.builder()
                                    .query("DELETE FROM attachments_lesson " +
                                            "WHERE file_id NOT IN $ids AND " +
                                            " lesson_id = $lessonId AND " +
                                            " (work_id IS NULL OR work_id = '')")
                                    .args(*attachments.map { it.fileId }.toTypedArray())
                                    .build()
                    )
                    .prepare()
                    .executeAsBlocking()

        }
    }
}
