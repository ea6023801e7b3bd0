/*
 * Names the mark_values table and its columns and creates its schema.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.database.sqlite.SQLiteDatabase;

@SuppressWarnings("WeakerAccess")
public final class MarkValueTable {

  public static final String NAME = "mark_values";

  public static final String ID_COLUMN = "id";
  public static final String LOCAL_ID_COLUMN = "local_id";
  public static final String MARK_ID_COLUMN = "mark_id";
  public static final String VALUE_COLUMN = "value";
  public static final String MOOD_COLUMN = "mood";

  private MarkValueTable() {
  }

  public static void createTable(final SQLiteDatabase database) {
    // language=SQL
    database.execSQL("CREATE TABLE mark_values ("
        + "id" + " INTEGER,\n"
        + "local_id" + " INTEGER PRIMARY KEY,\n"
        + "mark_id" + " INTEGER,\n"
        + "value" + " TEXT,\n"
        + "mood" + " TEXT" + ");"
    );
  }

  public static void updateTable(final SQLiteDatabase database, final int version) {

  }
}
