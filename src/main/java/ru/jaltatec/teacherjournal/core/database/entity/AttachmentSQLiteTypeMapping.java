/*
 * Registers the put, get and delete resolvers that let StorIO store, read and remove Attachment
 * objects in the attachments table.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import com.pushtorefresh.storio3.sqlite.SQLiteTypeMapping;

public class AttachmentSQLiteTypeMapping extends SQLiteTypeMapping<Attachment> {

  public AttachmentSQLiteTypeMapping() {
    super(new AttachmentStorIOSQLitePutResolver(),
            new AttachmentStorIOSQLiteGetResolver(),
            new AttachmentStorIOSQLiteDeleteResolver());
  }
}
