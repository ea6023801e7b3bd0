/*
 * Defines the teacher_journal_roles table, which stores a roles text per group, period and
 * subject.
 */
package ru.jaltatec.teacherjournal.core.database.tables

class JournalKeysTable : Table {
    override val createTableQuery: String get() = "CREATE TABLE $tableName ( " +
        "$groupIdColumn integer , " +
        "$periodIdColumn integer , " +
        "$subjectIdColumn integer , " +
        "$rolesColumn text );"

    override val clearQuery: String get() = "DELETE FROM $tableName ; "

    override val tableName get() = Companion.tableName

    companion object {
        /**
         * The table name differs from the class name, so SQL must use this constant rather than
         * anything derived from the class.
         */
        const val tableName = "teacher_journal_roles"
        const val groupIdColumn = "group_id"
        const val periodIdColumn = "period_id"
        const val subjectIdColumn = "subject_id"
        const val rolesColumn = "roles"
    }
}
