/*
 * Holds the subjects table name, its three column names and the SQL that creates it.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.database.sqlite.SQLiteDatabase;

public final class SubjectTable {
    public static final String NAME = "subjects";

    public static final String ID_COLUMN = "id";
    public static final String NAME_COLUMN = "name";
    public static final String KNOWLEDGE_AREA_COLUMN = "knowledge_area";

    private SubjectTable() {
        // No instance.
    }

    /**
     * Only id is constrained, as INTEGER PRIMARY KEY, so name and knowledge_area accept NULL and
     * duplicates. updateTable below ignores every upgrade.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE " + NAME + " ("
                        + ID_COLUMN + " INTEGER PRIMARY KEY,\n"
                        + NAME_COLUMN + " TEXT,\n"
                        + KNOWLEDGE_AREA_COLUMN + " TEXT);"
        );
    }

    public static void updateTable(SQLiteDatabase db, final int oldVersion) {
        // no migrations
    }
}
