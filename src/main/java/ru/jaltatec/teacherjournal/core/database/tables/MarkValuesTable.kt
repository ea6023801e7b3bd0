/*
 * Defines the mark_values table, which holds values and a mood text attached to a mark through
 * mark_id.
 */
package ru.jaltatec.teacherjournal.core.database.tables

class MarkValuesTable : Table {
    /**
     * local_id is the key, while id is an ordinary column, so the same id may appear in many rows.
     */
    override val createTableQuery: String get() = "CREATE TABLE $tableName ( " +
        "$localIdColumn integer primary key, " +
        "$idColumn integer, " +
        "$markIdColumn integer, " +
        "$valueColumn integer, " +
        "$moodColumn text );"

    override val clearQuery: String get() = "DELETE FROM  $tableName ; "

    override val tableName get() = Companion.tableName

    companion object {
        const val tableName = "mark_values"
        const val localIdColumn = "local_id"
        const val idColumn = "id"
        const val markIdColumn = "mark_id"
        const val valueColumn = "value"
        const val moodColumn = "mood"
    }
}
