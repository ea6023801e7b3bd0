/*
 * Builds the delete query for one AttachmentLesson. It removes the attachments_lesson row whose
 * file_id, the table's primary key, equals the object's file id, so at most one row is deleted.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import androidx.annotation.NonNull;

import com.pushtorefresh.storio3.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio3.sqlite.queries.DeleteQuery;

public class AttachmentLessonStorIOSQLiteDeleteResolver extends DefaultDeleteResolver<AttachmentLesson> {

    @NonNull
    @Override
    public DeleteQuery mapToDeleteQuery(@NonNull AttachmentLesson object) {
        return DeleteQuery.builder()
                .table(AttachmentLessonTable.NAME)
                .where(AttachmentLessonTable.FILE_ID_COLUMN + " = ?")
                .whereArgs(object.getFileId())
                .build();
    }
}
