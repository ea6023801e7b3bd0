/*
 * Names the teacher_journal_roles table and its four columns, and creates the table used by the
 * JournalKey resolvers.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.database.sqlite.SQLiteDatabase;

public final class JournalKeyTable {

    public static final String NAME = "teacher_journal_roles";

    public static final String GROUP_ID_COLUMN = "group_id";

    public static final String PERIOD_ID_COLUMN = "period_id";

    public static final String SUBJECT_ID_COLUMN = "subject_id";

    public static final String ROLE_COLUMN = "roles";

    private JournalKeyTable() {
        // no instances
    }

    /**
     * The primary key spans group_id, period_id and subject_id, so each triple can be stored once;
     * roles is text outside the key, and no column is declared NOT NULL.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + NAME + " (" +
                GROUP_ID_COLUMN + " INTEGER,\n" +
                PERIOD_ID_COLUMN + " INTEGER,\n" +
                SUBJECT_ID_COLUMN + " INTEGER,\n" +
                ROLE_COLUMN + " TEXT,\n" +
                "PRIMARY KEY(" + GROUP_ID_COLUMN + ", " + PERIOD_ID_COLUMN + ", " + SUBJECT_ID_COLUMN + ")" +
                ");");
    }

    /**
     * Leaves the table unchanged for every oldVersion.
     */
    public static void updateTable(SQLiteDatabase db, int oldVersion) {
        /* nothing update */
    }

}
