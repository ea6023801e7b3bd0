/*
 * Defines the attachments table: its name, its five column names and the CREATE TABLE statement.
 * file_id is a text primary key, so each file id appears in at most one row.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.database.sqlite.SQLiteDatabase;

public final class AttachmentTable {

  public static final String NAME = "attachments";

  public static final String FILE_ID_COLUMN = "file_id";

  public static final String POST_ID_COLUMN = "post_id";

  public static final String EXTENSION_COLUMN = "extension";

  public static final String FILE_LINK_COLUMN = "file_link";

  public static final String FILE_NAME_COLUMN = "file_name";

  private AttachmentTable() {
  }

  public static void createTable(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE " + NAME + " (" + FILE_ID_COLUMN + " TEXT PRIMARY KEY,\n"
                + POST_ID_COLUMN + " INTEGER,\n"
                + EXTENSION_COLUMN + " TEXT,\n"
                + FILE_LINK_COLUMN + " TEXT,\n"
                + FILE_NAME_COLUMN + " TEXT);");
  }

    /**
     * The body is empty, so an upgrade from any older version keeps the existing table unchanged.
     */
    public static void updateTable(SQLiteDatabase db, int oldVersion) {
    }
}
