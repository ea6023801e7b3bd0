/*
 * Names the lesson_troubles table and its five columns and creates its schema; the resolvers build
 * their queries from these constants.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.database.sqlite.SQLiteDatabase;

@SuppressWarnings("WeakerAccess")
public final class LessonTroubleTable {

  public static final String NAME = "lesson_troubles";

  public static final String SCHOOL_ID_COLUMN = "school_id";
  public static final String GROUP_ID_COLUMN = "group_id";
  public static final String LESSON_ID_COLUMN = "lesson_id";
  public static final String SUBJECT_ID_COLUMN = "subject_id";
  public static final String REASON_COLUMN = "reason";

  private LessonTroubleTable() {
  }

  public static void createTable(final SQLiteDatabase database) {
    // language=SQL
    database.execSQL("CREATE TABLE lesson_troubles ("
        + "school_id" + " INTEGER,\n"
        + "group_id" + " INTEGER,\n"
        + "lesson_id" + " INTEGER,\n"
        + "subject_id" + " INTEGER,\n"
        + "reason" + " TEXT,\n"
        + "PRIMARY KEY(" + LESSON_ID_COLUMN + ", " + REASON_COLUMN + ")" + ");"
    );
  }

  public static void updateTable(final SQLiteDatabase database, final int version) {

  }
}
