/*
 * Names the groups table and its eight columns and creates the table; the resolvers read and write
 * rows using these same names.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.database.sqlite.SQLiteDatabase;

public final class GroupTable {

    public static final String NAME = "groups";

    public static final String ID_COLUMN = "id";

    public static final String NAME_COLUMN = "name";

    public static final String PARALLEL_COLUMN = "parallel";

    public static final String PARENT_ID_COLUMN = "parent_id";

    public static final String PARENT_NAME_COLUMN = "parent_name";

    public static final String PERIOD_GROUP_ID_COLUMN = "period_group_id";

    public static final String SCHOOL_ID_COLUMN = "school_id";

    /**
     * The only camel-case column name; the get resolver reads it by this exact literal.
     */
    public static final String TOPIC_EVENT_KEY_COLUMN = "topicEventKey";

    private GroupTable() {
        // no instances
    }

    /**
     * id is an INTEGER PRIMARY KEY, so it is also the SQLite rowid: it is unique, never NULL, and
     * is assigned automatically when a row is inserted without one. No other column carries a
     * constraint.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + NAME + " (" +
                ID_COLUMN + " INTEGER PRIMARY KEY,\n" +
                NAME_COLUMN + " TEXT,\n" +
                PARALLEL_COLUMN + " INTEGER,\n" +
                PARENT_ID_COLUMN + " INTEGER,\n" +
                PARENT_NAME_COLUMN + " TEXT,\n" +
                PERIOD_GROUP_ID_COLUMN + " INTEGER,\n" +
                SCHOOL_ID_COLUMN + " INTEGER,\n" +
                TOPIC_EVENT_KEY_COLUMN + " TEXT" +
                ");");
    }

    /**
     * Leaves the table unchanged for any oldVersion.
     */
    public static void updateTable(SQLiteDatabase db, int oldVersion) {
        /* nothing update */
    }

}
