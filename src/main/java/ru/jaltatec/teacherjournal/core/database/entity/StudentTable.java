/*
 * Defines the students table name, its five column names and its creation SQL, which the Student
 * resolvers share for queries and cursor reads.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.database.sqlite.SQLiteDatabase;

public final class StudentTable {
    public static final String NAME = "students";

    public static final String ID_COLUMN = "id";
    public static final String FIRST_NAME_COLUMN = "first_name";
    public static final String MIDDLE_NAME_COLUMN = "middle_name";
    public static final String DATE_FINISH_COLUMN = "date_finish";
    public static final String LAST_NAME_COLUMN = "last_name";

    private StudentTable() {
        // No instance.
    }

    /**
     * id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid, and no other column has a
     * constraint. This must run once, because CREATE TABLE fails if the table already exists.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE " + NAME + " ("
                        + ID_COLUMN + " INTEGER PRIMARY KEY,\n"
                        + FIRST_NAME_COLUMN + " TEXT,\n"
                        + MIDDLE_NAME_COLUMN + " TEXT,\n"
                        + DATE_FINISH_COLUMN + " INTEGER,\n"
                        + LAST_NAME_COLUMN + " TEXT);"
        );
    }

    /**
     * Does nothing for any oldVersion.
     */
    public static void updateTable(SQLiteDatabase db, final int oldVersion) {
        // no migrations
    }
}
