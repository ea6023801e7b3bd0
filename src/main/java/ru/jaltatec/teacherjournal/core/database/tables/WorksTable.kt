/*
 * Defines the works table, which holds one row per work, tied to a lesson, period, group, subject
 * and school. Each row carries its mark type, names, journal visibility, grade limit, work type,
 * text, importance flag and sync fields. The create and clear SQL use the companion's column
 * constants, and tableName comes from the same companion so both stay aligned.
 */
package ru.jaltatec.teacherjournal.core.database.tables

class WorksTable : Table {
    /**
     * local_id is the key, and the id column has no constraint. The same id may therefore be
     * stored in several rows. The statement ends with a semicolon followed by a space.
     */
    override val createTableQuery: String get() = "CREATE TABLE $tableName ( " +
        "$localIdColumn integer primary key, " +
        "$idColumn integer , " +
        "$lessonIdColumn integer, " +
        "$periodIdColumn integer, " +
        "$groupIdColumn integer, " +
        "$subjectIdColumn integer, " +
        "$schoolIdColumn integer, " +
        "$markTypeColumn text, " +
        "$nameColumn text, " +
        "$shortNameColumn text, " +
        "$visibleInJournalColumn integer, " +
        "$gradesLimitColumn integer, " +
        "$workTypeColumn text, " +
        "$workTypeIdColumn integer, " +
        "$textColumn text, " +
        "$importantColumn integer, " +
            "$syncColumn integer, " +
            "$updatedAtColumn integer ); "


    val createIndexQuery: String get() =
        "CREATE INDEX INTO $tableName ( $periodIdColumn, $groupIdColumn, $subjectIdColumn );"

    /**
     * This removes every work row in one statement. The table itself stays in place.
     */
    override val clearQuery: String get() = "DELETE FROM  $tableName ; "

    /**
     * Bare tableName inside the class would resolve to this property and make the getter call
     * itself, so the Companion qualifier is required.
     */
    override val tableName get() = Companion.tableName

    companion object {
        const val tableName = "works"
        /**
         * This is the table's own key. The separate id column below is an ordinary integer with no
         * uniqueness.
         */
        const val localIdColumn = "local_id"
        const val idColumn = "id"
        const val lessonIdColumn = "lesson_id"
        const val periodIdColumn = "period_id"
        const val groupIdColumn = "group_id"
        const val subjectIdColumn = "subject_id"
        const val schoolIdColumn = "school_id"
        const val markTypeColumn = "mark_type"
        const val nameColumn = "name"
        const val shortNameColumn = "short_name"
        const val visibleInJournalColumn = "visible_in_journal"
        const val gradesLimitColumn = "grades_limit"
        const val workTypeColumn = "work_type"
        const val workTypeIdColumn = "work_type_id"
        const val textColumn = "text"
        const val importantColumn = "important"
        const val syncColumn = "_synchronized"
        const val updatedAtColumn = "updated_at"
    }
}
