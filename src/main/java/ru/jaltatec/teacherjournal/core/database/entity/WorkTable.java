/*
 * Defines the works table name, its eighteen column names and the creation SQL that the Work
 * resolvers share. Each constant is used both in the schema and in the queries and cursor reads,
 * so renaming one changes all of them together.
 */
package ru.jaltatec.teacherjournal.core.database.entity;

import android.database.sqlite.SQLiteDatabase;

public final class WorkTable {
    public static final String NAME = "works";

    /**
     * local_id is the row key for every Work query, and id is a separate column with no key or
     * uniqueness constraint.
     */
    public static final String LOCAL_ID_COLUMN = "local_id";
    public static final String ID_COLUMN = "id";
    public static final String LESSON_ID_COLUMN = "lesson_id";
    public static final String GROUP_ID_COLUMN = "group_id";
    public static final String PERIOD_ID_COLUMN = "period_id";
    public static final String SUBJECT_ID_COLUMN = "subject_id";
    public static final String GRADES_LIMIT_COLUMN = "grades_limit";
    public static final String MARK_TYPE_COLUMN = "mark_type";
    public static final String NAME_COLUMN = "name";
    public static final String SHORT_NAME_COLUMN = "short_name";
    /**
     * The stored names visible_in_journal and _synchronized differ from their constant names, so
     * raw SQL must use the stored names.
     */
    public static final String IS_VISIBLE_IN_JOURNAL_COLUMN = "visible_in_journal";
    public static final String IMPORTANT_COLUMN = "important";
    public static final String WORK_TYPE_COLUMN = "work_type";
    public static final String WORK_TYPE_ID_COLUMN = "work_type_id";
    public static final String SCHOOL_ID_COLUMN = "school_id";
    public static final String TEXT_COLUMN = "text";
    public static final String IS_SYNCHRONIZED_COLUMN = "_synchronized";
    public static final String UPDATED_AT_COLUMN = "updated_at";

    private WorkTable() {
        // No instance.
    }

    /**
     * Only local_id is constrained, and the other seventeen columns accept NULL. CREATE TABLE
     * without IF NOT EXISTS fails if the table already exists.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE " + NAME + " ("
                        + LOCAL_ID_COLUMN + " INTEGER PRIMARY KEY,\n"
                        + ID_COLUMN + " INTEGER,\n"
                        + LESSON_ID_COLUMN + " INTEGER,\n"
                        + GROUP_ID_COLUMN + " INTEGER,\n"
                        + PERIOD_ID_COLUMN + " INTEGER,\n"
                        + SUBJECT_ID_COLUMN + " INTEGER,\n"
                        + GRADES_LIMIT_COLUMN + " INTEGER,\n"
                        + MARK_TYPE_COLUMN + " TEXT,\n"
                        + NAME_COLUMN + " TEXT,\n"
                        + SHORT_NAME_COLUMN + " TEXT,\n"
                        + IS_VISIBLE_IN_JOURNAL_COLUMN + " INTEGER,\n"
                        + IMPORTANT_COLUMN + " INTEGER,\n"
                        + WORK_TYPE_COLUMN + " TEXT,\n"
                        + WORK_TYPE_ID_COLUMN + " INTEGER,\n"
                        + SCHOOL_ID_COLUMN + " INTEGER,\n"
                        + TEXT_COLUMN + " TEXT,\n"
                        + IS_SYNCHRONIZED_COLUMN + " INTEGER,\n"
                        + UPDATED_AT_COLUMN + " INTEGER);"
        );
    }

    /**
     * Ignores oldVersion, so any upgrade leaves the works table unchanged.
     */
    public static void updateTable(SQLiteDatabase db, final int oldVersion) {
        // no migrations
    }
}
