/*
 * Holds the reporting_period table name and its column names as constants for the resolvers, and
 * builds the table's schema. createTable runs the CREATE TABLE statement. updateTable, given the
 * old schema version, runs no statements.
 */
package ru.jaltatec.teacherjournal.core.network.models;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

/**
 * Generated convenience class for table "reporting_period"
 */
public final class ReportingPeriodTable {

    /**
     * Table name: "reporting_period"
     */
    @NonNull
    public static final String NAME = "reporting_period";

    /**
     * Column: "id"
     */
    @NonNull
    public static final String ID_COLUMN = "id";

    /**
     * Column: "period_group_id"
     */
    @NonNull
    public static final String PERIOD_GROUP_ID_COLUMN = "period_group_id";

    /**
     * Column: "date_start"
     */
    @NonNull
    public static final String DATE_START_COLUMN = "date_start";

    /**
     * Column: "date_finish"
     */
    @NonNull
    public static final String DATE_FINISH_COLUMN = "date_finish";

    /**
     * Column: "is_current"
     */
    @NonNull
    public static final String IS_CURRENT_COLUMN = "is_current";

    /**
     * Column: "number"
     */
    @NonNull
    public static final String NUMBER_COLUMN = "number";

    /**
     * Column: "study_year"
     */
    @NonNull
    public static final String STUDY_YEAR_COLUMN = "study_year";

    /**
     * Column: "type"
     */
    @NonNull
    public static final String TYPE_COLUMN = "type";

    /**
     * The private constructor keeps the class from being instantiated, since it is used only
     * through its static members.
     */
    private ReportingPeriodTable() {
    }

    /**
     * createTable method create table
     * @param db is SQLiteDatabase
     */

    public static void createTable(SQLiteDatabase db) {
        // The SQL spells out the column names as literal text instead of using the *_COLUMN
        // constants. Renaming a constant without editing this SQL would make the resolvers read a
        // column that does not exist.
        StringBuilder sb = new StringBuilder();
        // PRIMARY KEY(id, period_group_id) lets one id appear once per period group, and it is the
        // same pair the resolvers use in their where clauses.
        sb.append("CREATE TABLE reporting_period (")
                .append("id INTEGER,")
                .append("\n").append("period_group_id INTEGER,")
                .append("\n").append("date_start INTEGER,")
                .append("\n").append("date_finish INTEGER,")
                .append("\n").append("is_current INTEGER,")
                .append("\n").append("number INTEGER,")
                .append("\n").append("study_year INTEGER,")
                .append("\n").append("type TEXT,")
                .append("\n").append("PRIMARY KEY(id, period_group_id)")
                .append(");");
        // The statement has no IF NOT EXISTS, so execSQL throws when the table already exists;
        // call this only on a database that lacks the table.
        db.execSQL(sb.toString());
    }

    /**
     * updateTable method update table
     * @param db is SQLiteDatabase
     */
    public static void updateTable(SQLiteDatabase db, int oldVersion) {
    }
}
