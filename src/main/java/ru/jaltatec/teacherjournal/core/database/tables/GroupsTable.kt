/*
 * Defines the groups table, which holds one row per group id with its name, parallel, school,
 * parent and period-group fields. The SQL is built from the companion's column constants.
 */
package ru.jaltatec.teacherjournal.core.database.tables

class GroupsTable : Table {
    /**
     * The id is the only key and must be non-null. Every other column may be left null.
     */
    override val createTableQuery: String get() = "CREATE TABLE $tableName ( " +
        "$idColumn integer primary key not null, " +
        "$nameColumn text, " +
        "$parallelColumn integer, " +
        "$schoolIdColumn integer, " +
        "$parentIdColumn integer, " +
        "$parentNameColumn text, " +
        "$periodGroupIdColumn integer, " +
        "$topicEventKeyColumn text );"

    override val clearQuery: String get() = "DELETE FROM  $tableName ; "

    /**
     * The Companion qualifier is needed here. Inside the class, a bare tableName resolves to this
     * property, so the getter would call itself.
     */
    override val tableName get() = Companion.tableName

    companion object {
        const val tableName = "groups"
        const val idColumn = "id"
        const val nameColumn = "name"
        const val parallelColumn = "parallel"
        const val schoolIdColumn = "school_id"
        const val parentIdColumn = "parent_id"
        const val parentNameColumn = "parent_name"
        const val periodGroupIdColumn = "period_group_id"
        const val topicEventKeyColumn = "topicEventKey"
    }
}
