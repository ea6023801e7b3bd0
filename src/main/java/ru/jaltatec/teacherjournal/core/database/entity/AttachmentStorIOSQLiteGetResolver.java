/*
 * Rebuilds an Attachment from the cursor's current row, looking up each attachments column by
 * name.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.database.Cursor;

import androidx.annotation.NonNull;

import com.pushtorefresh.storio3.sqlite.StorIOSQLite;
import com.pushtorefresh.storio3.sqlite.operations.get.DefaultGetResolver;

public class AttachmentStorIOSQLiteGetResolver extends DefaultGetResolver<Attachment> {

  @NonNull
  @Override
  public Attachment mapFromCursor(@NonNull StorIOSQLite storIOSQLite, @NonNull Cursor cursor) {
    String fileId = cursor.getString(cursor.getColumnIndex(AttachmentTable.FILE_ID_COLUMN));
    // post_id can be NULL. isNull is checked first because getLong cannot yield null, so a row
    // without a post gives a null postId rather than a number.
    Long postId = cursor.isNull(cursor.getColumnIndex(AttachmentTable.POST_ID_COLUMN)) ? null : cursor.getLong(cursor.getColumnIndex(AttachmentTable.POST_ID_COLUMN));
    String extension = cursor.getString(cursor.getColumnIndex(AttachmentTable.EXTENSION_COLUMN));
    String fileLink = cursor.getString(cursor.getColumnIndex(AttachmentTable.FILE_LINK_COLUMN));
    String fileName = cursor.getString(cursor.getColumnIndex(AttachmentTable.FILE_NAME_COLUMN));
    return new Attachment(fileId, postId, extension, fileLink, fileName);
  }
}
