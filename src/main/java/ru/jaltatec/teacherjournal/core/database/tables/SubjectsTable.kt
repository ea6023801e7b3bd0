/*
 * Defines the subjects table, which maps a subject id to its name and knowledge area.
 */
package ru.jaltatec.teacherjournal.core.database.tables

class SubjectsTable : Table {
    /**
     * Each subject id can occur once and cannot be null.
     */
    override val createTableQuery: String get() = "CREATE TABLE $tableName ( " +
            "$idColumn integer primary key not null, " +
            "$nameColumn text, " +
            "$knowledgeAreaColumn text );"

    override val clearQuery: String get() = "DELETE FROM  $tableName ; "

    override val tableName get() = Companion.tableName

    companion object {
        const val tableName = "subjects"
        const val idColumn = "id"
        const val nameColumn = "name"
        const val knowledgeAreaColumn = "knowledge_area"
    }
}
