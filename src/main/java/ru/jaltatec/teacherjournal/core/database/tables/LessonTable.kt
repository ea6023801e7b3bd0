/*
 * Defines the lessons table, which holds one row per lesson with its schedule, status,
 * description, place, theme and sync fields. The create and clear SQL interpolate the companion's
 * column constants, and tableName comes from the same companion, so instance and static references
 * always agree.
 */
package ru.jaltatec.teacherjournal.core.database.tables

class LessonTable : Table {
    /**
     * The key is (id, group_id, period_id, subject_id), so one lesson id may appear under several
     * groups, periods or subjects. For example, (5, 1, 2, 3) and (5, 1, 2, 4) can coexist, but
     * inserting (5, 1, 2, 3) twice violates the key. Start and end are stored twice: as hour and
     * minute text, and as integer start_time and end_time columns.
     */
    override val createTableQuery: String get() = "CREATE TABLE $tableName ( " +
        "$idColumn integer , " +
        "$dateColumn text , " +
        "$groupIdColumn integer , " +
        "$periodIdColumn integer , " +
        "$subjectIdColumn integer , " +
        "$schoolIdColumn integer , " +
        "$statusColumn text , " +
        "$numberColumn integer , " +
        "$startHourColumn text , " +
        "$startMinuteColumn text , " +
        "$endHourColumn text , " +
        "$endMinuteColumn text , " +
        "$descriptionColumn text , " +
        "$startTimeColumn integer , " +
        "$endTimeColumn integer , " +
        "$lessonHeldColumn integer , " +
        "$permissionColumn text , " +
        "$placeColumn text , " +
        "$themeColumn text, " +
            "$syncColumn integer, " +
            "$updatedAtColumn integer, " +
            "$teacherPersonIdColumn integer, " +
            " primary key($idColumn, $groupIdColumn, $periodIdColumn, $subjectIdColumn));"

    /**
     * A DELETE with no WHERE clause removes every row but keeps the table and its columns.
     */
    override val clearQuery: String get() = "DELETE FROM  $tableName ; "

    override val tableName get() = Companion.tableName

    companion object {
        const val tableName = "lessons"
        const val idColumn = "id"
        const val dateColumn = "date"
        const val groupIdColumn = "group_id"
        const val periodIdColumn = "period_id"
        const val subjectIdColumn = "subject_id"
        const val schoolIdColumn = "school_id"
        const val statusColumn = "status"
        const val numberColumn = "number"
        const val startHourColumn = "start_hour"
        const val startMinuteColumn = "start_minute"
        const val endHourColumn = "end_hour"
        const val endMinuteColumn = "end_minute"
        const val descriptionColumn = "description"
        const val startTimeColumn = "start_time"
        const val endTimeColumn = "end_time"
        const val lessonHeldColumn = "lesson_held"
        const val permissionColumn = "permissions"
        const val placeColumn = "place"
        const val themeColumn = "theme"
        /**
         * The stored column name begins with an underscore and is shared with the marks and works
         * tables.
         */
        const val syncColumn = "_synchronized"
        const val updatedAtColumn = "updated_at"
        const val teacherPersonIdColumn = "teacher_person_id"
    }
}
