/*
 * Defines the reporting_period table, which stores numbered periods of a type with their start and
 * finish dates, study year, current flag and period group.
 */
package ru.jaltatec.teacherjournal.core.database.tables

class ReportingPeriodTable : Table {
    /**
     * The leading space does not change the statement. The id is the only key, so each period id
     * appears at most once.
     */
    override val createTableQuery: String get() = " CREATE TABLE $tableName ( " +
        "$idColumn integer primary key , " +
        "$numberColumn integer , " +
        "$typeColumn text , " +
        "$dateStartColumn integer , " +
        "$dateFinishColumn integer , " +
        "$studyYearColumn integer , " +
        "$isCurrentColumn integer , " +
        "$periodGroupIdColumn integer );"

    override val clearQuery: String get() = "DELETE FROM  $tableName ; "

    override val tableName get() = Companion.tableName

    companion object {
        const val tableName = "reporting_period"
        const val idColumn = "id"
        const val numberColumn = "number"
        const val typeColumn = "type"
        const val dateStartColumn = "date_start"
        const val dateFinishColumn = "date_finish"
        const val studyYearColumn = "study_year"
        const val isCurrentColumn = "is_current"
        const val periodGroupIdColumn = "period_group_id"
    }
}
