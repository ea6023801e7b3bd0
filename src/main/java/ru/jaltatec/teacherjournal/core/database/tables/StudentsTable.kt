/*
 * Defines the students table, which stores one row per student id with first, middle and last
 * names and a date_finish integer.
 */
package ru.jaltatec.teacherjournal.core.database.tables

class StudentsTable : Table {
    /**
     * The id must be non-null and unique. The name and date columns may be null.
     */
    override val createTableQuery: String get() = "CREATE TABLE $tableName ( " +
        "$idColumn integer not null primary key, " +
        "$firstNameColumn text, " +
        "$middleNameColumn text, " +
        "$dateFinishColumn integer, " +
        "$lastNameColumn text );"

    override val clearQuery: String get() = "DELETE FROM  $tableName ; "

    override val tableName get() = Companion.tableName

    companion object {
        const val tableName = "students"
        const val idColumn = "id"
        const val firstNameColumn = "first_name"
        const val lastNameColumn = "last_name"
        const val middleNameColumn = "middle_name"
        const val dateFinishColumn = "date_finish"
    }
}
