/*
 * Names the average_marks table and its columns, and creates the table with one REAL column for
 * the mark and four INTEGER columns that together form the primary key.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.database.sqlite.SQLiteDatabase;

public final class AverageMarkTable {

  public static final String NAME = "average_marks";

  public static final String AVERAGE_MARK_COLUMN = "average_mark";

  public static final String GROUP_ID_COLUMN = "group_id";

  public static final String PERIOD_ID_COLUMN = "period_id";

  public static final String SUBJECT_ID_COLUMN = "subject_id";

  public static final String PERSON_ID_COLUMN = "person_id";

  private AverageMarkTable() {
  }

  public static void createTable(SQLiteDatabase db) {
    // With the composite primary key, a second plain insert for the same group, period, subject
    // and person fails in SQLite. That is why the put resolver first matches on this key.
    db.execSQL("CREATE TABLE " + NAME + " (" + AVERAGE_MARK_COLUMN + " REAL,\n"
                + GROUP_ID_COLUMN + " INTEGER,\n"
                + PERIOD_ID_COLUMN + " INTEGER,\n"
                + SUBJECT_ID_COLUMN + " INTEGER,\n"
                + PERSON_ID_COLUMN + " INTEGER,\n"
                + "PRIMARY KEY(" + GROUP_ID_COLUMN + ", " + PERIOD_ID_COLUMN + ", " + SUBJECT_ID_COLUMN + ", " + PERSON_ID_COLUMN + "));"
      );
  }

    public static void updateTable(SQLiteDatabase db, int oldVersion) {
    }
}
