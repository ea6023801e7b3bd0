/*
 * Holds the name and column names of the attachments_lesson table and the SQL that creates it,
 * with file_id as a text primary key. The AttachmentLesson resolvers build their queries from
 * these constants, so a rename here carries into them.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.database.sqlite.SQLiteDatabase;

public final class AttachmentLessonTable {

  public static final String NAME = "attachments_lesson";

  public static final String FILE_ID_COLUMN = "file_id";

  public static final String LESSON_ID_COLUMN = "lesson_id";

  public static final String WORK_ID_COLUMN = "work_id";

  public static final String EXTENSION_COLUMN = "extension";

  public static final String FILE_LINK_COLUMN = "file_link";

  public static final String FILE_NAME_COLUMN = "file_name";

  private AttachmentLessonTable() {
  }

  public static void createTable(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE " + NAME + " (" + FILE_ID_COLUMN + " TEXT PRIMARY KEY,\n"
                + LESSON_ID_COLUMN + " INTEGER,\n"
                + WORK_ID_COLUMN + " INTEGER,\n"
                + EXTENSION_COLUMN + " TEXT,\n"
                + FILE_LINK_COLUMN + " TEXT,\n"
                + FILE_NAME_COLUMN + " TEXT);");
  }

    /**
     * The body is empty, so an upgrade from any older version leaves the existing table as it is.
     */
    public static void updateTable(SQLiteDatabase db, int oldVersion) {
    }
}
