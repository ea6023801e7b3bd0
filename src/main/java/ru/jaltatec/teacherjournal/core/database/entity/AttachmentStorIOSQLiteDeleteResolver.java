/*
 * Builds the delete query for one Attachment. It matches the attachments row whose file_id primary
 * key equals the object's file id, so a delete touches at most one row.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import androidx.annotation.NonNull;

import com.pushtorefresh.storio3.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio3.sqlite.queries.DeleteQuery;

public class AttachmentStorIOSQLiteDeleteResolver extends DefaultDeleteResolver<Attachment> {

    @NonNull
    @Override
    public DeleteQuery mapToDeleteQuery(@NonNull Attachment object) {
        return DeleteQuery.builder()
                .table(AttachmentTable.NAME)
                .where(AttachmentTable.FILE_ID_COLUMN + " = ?")
                .whereArgs(object.getFileId())
                .build();
    }
}
