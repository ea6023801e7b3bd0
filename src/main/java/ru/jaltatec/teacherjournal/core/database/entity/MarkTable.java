/*
 * Names the marks table and its columns and creates the schema that the mark resolvers target.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.database.sqlite.SQLiteDatabase;

@SuppressWarnings("WeakerAccess")
public final class MarkTable {

  public static final String NAME = "marks";

  public static final String ID_COLUMN = "id";
  public static final String WORK_ID_COLUMN = "work_id";
  public static final String PERSON_ID_COLUMN = "person_id";
  public static final String DATE_COLUMN = "date";
  public static final String TYPE_COLUMN = "type";
  public static final String IS_SYNCHRONIZED_COLUMN = "_synchronized";
  public static final String SCHOOL_ID_COLUMN = "school_id";
  public static final String LESSON_ID_COLUMN = "lesson_id";
  public static final String UPDATED_AT_COLUMN = "updated_at";

  private MarkTable() {
  }

  /**
   * Column names in this statement are literals that must stay in step with the constants above.
   */
  public static void createTable(final SQLiteDatabase database) {
    // language=SQL
    database.execSQL("CREATE TABLE marks ("
        + "id" + " INTEGER,\n"
        + "work_id" + " INTEGER,\n"
        + "person_id" + " INTEGER,\n"
        + "date" + " INTEGER,\n"
        + "type" + " TEXT,\n"
        + "_synchronized" + " INTEGER,\n"
        + "school_id" + " INTEGER,\n"
        + "lesson_id" + " INTEGER,\n"
        + "updated_at" + " INTEGER,\n"
        + "PRIMARY KEY(" + WORK_ID_COLUMN + ", " + PERSON_ID_COLUMN + ", " + TYPE_COLUMN + ")" + ");"
    );
  }

  public static void updateTable(final SQLiteDatabase database, final int version) {

  }
}
