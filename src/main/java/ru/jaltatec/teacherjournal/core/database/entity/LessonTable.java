/*
 * Holds the lessons table's name and column names as constants and creates the table's schema; the
 * put resolver builds its queries and content values from these constants. createTable must run on
 * a database without this table before any lesson is stored.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.database.sqlite.SQLiteDatabase;

@SuppressWarnings("WeakerAccess")
public final class LessonTable {

  public static final String NAME = "lessons";

  public static final String ID_COLUMN = "id";
  public static final String SUBJECT_ID_COLUMN = "subject_id";
  public static final String DESCRIPTION_COLUMN = "description";
  public static final String START_TIME_COLUMN = "start_time";
  public static final String END_TIME_COLUMN = "end_time";
  public static final String GROUP_ID_COLUMN = "group_id";
  public static final String PERIOD_ID_COLUMN = "period_id";
  public static final String DATE_COLUMN = "date";
  public static final String STATUS_COLUMN = "status";
  public static final String NUMBER_COLUMN = "number";
  public static final String PERMISSIONS_COLUMN = "permissions";
  public static final String PLACE_COLUMN = "place";
  public static final String THEME_COLUMN = "theme";
  public static final String LESSON_HELD_COLUMN = "lesson_held";
  public static final String IS_SYNCHRONIZED_COLUMN = "_synchronized";
  public static final String SCHOOL_ID_COLUMN = "school_id";
  public static final String UPDATED_AT_COLUMN = "updated_at";
  public static final String TEACHER_PERSON_ID_COLUMN = "teacher_person_id";

  private LessonTable() {
  }

  public static void createTable(final SQLiteDatabase database) {
    // language=SQL
    database.execSQL("CREATE TABLE lessons ("
        + "id" + " INTEGER,\n"
        + "subject_id" + " INTEGER,\n"
        + "description" + " TEXT,\n"
        + "start_time" + " INTEGER,\n"
        + "end_time" + " INTEGER,\n"
        + "group_id" + " INTEGER,\n"
        + "period_id" + " INTEGER,\n"
        + "date" + " INTEGER,\n"
        + "status" + " TEXT,\n"
        + "number" + " INTEGER,\n"
        + "permissions" + " TEXT,\n"
        + "place" + " TEXT,\n"
        + "theme" + " TEXT,\n"
        + "lesson_held" + " INTEGER,\n"
        + "_synchronized" + " INTEGER,\n"
        + "school_id" + " INTEGER,\n"
        + "updated_at" + " INTEGER,\n"
        + "teacher_person_id" + " INTEGER,\n"
        + "PRIMARY KEY(" + ID_COLUMN + ", " + SUBJECT_ID_COLUMN + ", " + GROUP_ID_COLUMN + ", " + PERIOD_ID_COLUMN + ")" + ");"
    );
  }

  /**
   * Makes no schema change for any version value.
   */
  public static void updateTable(final SQLiteDatabase database, final int version) {

  }
}
