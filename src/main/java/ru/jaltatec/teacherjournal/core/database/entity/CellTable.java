/*
 * Holds the cells table name, its three column names and the SQL that creates the table; the class
 * has no instances.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.database.sqlite.SQLiteDatabase;

public final class CellTable {

    public static final String NAME = "cells";

    public static final String WORK_ID_COLUMN = "work_id";

    public static final String PERSON_ID_COLUMN = "person_id";

    public static final String PERMISSION_COLUMN = "permissions";

    private CellTable() {
        // no instances
    }

    /**
     * Creates the table with work_id and person_id as a composite primary key, so each pair can be
     * stored once, while permissions is unconstrained text.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + NAME + " (" +
                WORK_ID_COLUMN + " INTEGER,\n" +
                PERSON_ID_COLUMN + " INTEGER,\n" +
                PERMISSION_COLUMN + " TEXT,\n" +
                "PRIMARY KEY(" + WORK_ID_COLUMN + ", " + PERSON_ID_COLUMN + ")" +
                ");");
    }

    /**
     * Leaves the table unchanged for every oldVersion.
     */
    public static void updateTable(SQLiteDatabase db, int oldVersion) {
        /* nothing update */
    }

}
