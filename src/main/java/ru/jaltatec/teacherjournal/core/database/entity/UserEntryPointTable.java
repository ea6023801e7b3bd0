/*
 * Defines the user_entry_points table name, its column names and its creation SQL, which the
 * UserEntryPoint resolvers share.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.database.sqlite.SQLiteDatabase;

public final class UserEntryPointTable {
    public static final String NAME = "user_entry_points";

    public static final String USER_ID_COLUMN = "user_id";
    public static final String JID_COLUMN = "jid";
    public static final String TEXT_COLUMN = "text";
    /**
     * The Java constant is INDEX_COLUMN, but the stored column is named position.
     */
    public static final String INDEX_COLUMN = "position";
    public static final String SFERUM_CHAT_URL_COLUMN = "sferum_url";

    private UserEntryPointTable() {
        // No instance.
    }

    /**
     * The key is declared at table level as the user_id and jid pair. One user can therefore hold
     * several rows with different jids, but not two rows with the same jid.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE " + NAME + " ("
                        + USER_ID_COLUMN + " INTEGER,\n"
                        + JID_COLUMN + " TEXT,\n"
                        + TEXT_COLUMN + " TEXT,\n"
                        + INDEX_COLUMN + " INTEGER,\n"
                        + SFERUM_CHAT_URL_COLUMN + " TEXT,\n"
                        + "PRIMARY KEY(" + USER_ID_COLUMN + ", " + JID_COLUMN + "));"
        );
    }

    public static void updateTable(SQLiteDatabase db, final int oldVersion) {
        // no migrations
    }
}
