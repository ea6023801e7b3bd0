/*
 * Supplies the insert query, the update query and the column values StorIO needs to write an
 * Attachment to the attachments table. DefaultPutResolver uses the update query's where clause,
 * keyed on file_id, to choose between updating an existing row and inserting. As a result, writing
 * the same file id twice leaves a single row.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import com.pushtorefresh.storio3.sqlite.operations.put.DefaultPutResolver;
import com.pushtorefresh.storio3.sqlite.queries.InsertQuery;
import com.pushtorefresh.storio3.sqlite.queries.UpdateQuery;

public class AttachmentStorIOSQLitePutResolver extends DefaultPutResolver<Attachment> {

  @SuppressWarnings("NullableProblems")
  @NonNull
  @Override
  public InsertQuery mapToInsertQuery(@NonNull Attachment object) {
    // Only the table is named here; the values come from mapToContentValues.
    return InsertQuery.builder()
            .table(AttachmentTable.NAME)
            .build();
  }

  @SuppressWarnings("NullableProblems")
  @NonNull
  @Override
  public UpdateQuery mapToUpdateQuery(@NonNull Attachment object) {
    return UpdateQuery.builder()
            .table(AttachmentTable.NAME)
            .where(AttachmentTable.FILE_ID_COLUMN + " = ?")
            .whereArgs(object.getFileId())
            .build();
  }

  @SuppressWarnings("NullableProblems")
  @NonNull
  @Override
  public ContentValues mapToContentValues(@NonNull Attachment object) {
    // Five entries, one per column. A null postId is stored as SQL NULL.
    ContentValues contentValues = new ContentValues(5);
    contentValues.put(AttachmentTable.FILE_ID_COLUMN, object.getFileId());
    contentValues.put(AttachmentTable.POST_ID_COLUMN, object.getPostId());
    contentValues.put(AttachmentTable.EXTENSION_COLUMN, object.getExtension());
    contentValues.put(AttachmentTable.FILE_LINK_COLUMN, object.getFileLink());
    contentValues.put(AttachmentTable.FILE_NAME_COLUMN, object.getFileName());
    return contentValues;
  }
}
