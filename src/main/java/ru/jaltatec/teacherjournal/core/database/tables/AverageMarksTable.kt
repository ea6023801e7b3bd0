/*
 * Defines the average_marks table, which holds one real-valued average per person, group, period
 * and subject, built from the companion's column names.
 */
package ru.jaltatec.teacherjournal.core.database.tables

class AverageMarksTable : Table {
    /**
     * There is no primary key or unique constraint, so nothing stops two rows for the same group,
     * person, period and subject combination.
     */
    override val createTableQuery: String get() = "CREATE TABLE $tableName ( $averageMarkColumn real,$groupIdColumn integer, $personIdColumn integer, $periodIdColumn integer, $subjectIdColumn integer );"

    override val clearQuery: String get() = "DELETE FROM  $tableName ; "

    override val tableName get() = Companion.tableName

    companion object {
        const val tableName = "average_marks"
        const val averageMarkColumn = "average_mark"
        const val periodIdColumn = "period_id"
        const val subjectIdColumn = "subject_id"
        const val groupIdColumn = "group_id"
        const val personIdColumn = "person_id"
    }
}
