/*
 * Names the group_entry_points table and its four columns, and creates it for the resolvers that
 * read and write these names.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.database.sqlite.SQLiteDatabase;

public final class GroupEntryPointTable {

    public static final String NAME = "group_entry_points";

    public static final String GROUP_ID_COLUMN = "group_id";

    public static final String JID_COLUMN = "jid";

    public static final String TEXT_COLUMN = "text";

    public static final String SFERUM_CHAT_URL_COLUMN = "sferum_url";

    private GroupEntryPointTable() {
        // no instances
    }

    /**
     * The primary key spans group_id, jid and sferum_url, leaving text out; none of the key
     * columns is declared NOT NULL, so a row may hold NULL in any of them, and the resolvers match
     * such keys with IS NULL.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + NAME + " (" +
                GROUP_ID_COLUMN + " INTEGER,\n" +
                JID_COLUMN + " TEXT,\n" +
                TEXT_COLUMN + " TEXT,\n" +
                SFERUM_CHAT_URL_COLUMN + " TEXT,\n" +
                "PRIMARY KEY(" + GROUP_ID_COLUMN + ", " + JID_COLUMN + ", " + SFERUM_CHAT_URL_COLUMN + ")" +
                ");");
    }

    /**
     * Leaves the table unchanged whatever oldVersion is.
     */
    public static void updateTable(SQLiteDatabase db, int oldVersion) {
        /* nothing update */
    }

}
