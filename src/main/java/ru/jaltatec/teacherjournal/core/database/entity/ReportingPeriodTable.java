/*
 * Holds the reporting_period table name, its column names and the SQL that creates it. The put
 * resolver builds its queries from these constants, so renaming a constant changes the schema and
 * the queries together.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.database.sqlite.SQLiteDatabase;

public final class ReportingPeriodTable {
    public static final String NAME = "reporting_period";

    public static final String ID_COLUMN = "id";
    public static final String NUMBER_COLUMN = "number";
    public static final String TYPE_COLUMN = "type";
    public static final String DATE_START_COLUMN = "date_start";
    public static final String DATE_FINISH_COLUMN = "date_finish";
    public static final String STUDY_YEAR_COLUMN = "study_year";
    public static final String IS_CURRENT_COLUMN = "is_current";
    public static final String PERIOD_GROUP_ID_COLUMN = "period_group_id";

    private ReportingPeriodTable() {
        // No instance.
    }

    /**
     * This is a plain CREATE TABLE with no IF NOT EXISTS, so it must run once on a database that
     * lacks this table. Only id is constrained, and every other column accepts NULL.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE " + NAME + " ("
                        + ID_COLUMN + " INTEGER PRIMARY KEY,\n"
                        + NUMBER_COLUMN + " INTEGER,\n"
                        + TYPE_COLUMN + " TEXT,\n"
                        + DATE_START_COLUMN + " INTEGER,\n"
                        + DATE_FINISH_COLUMN + " INTEGER,\n"
                        + STUDY_YEAR_COLUMN + " INTEGER,\n"
                        + IS_CURRENT_COLUMN + " INTEGER,\n"
                        + PERIOD_GROUP_ID_COLUMN + " INTEGER);"
        );
    }

    /**
     * Ignores oldVersion, so a schema upgrade leaves this table as it is.
     */
    public static void updateTable(SQLiteDatabase db, final int oldVersion) {
        // no migrations
    }
}
