/*
 * Defines the cells table, which stores a permissions text for each pair of work and person. The
 * create, clear and index strings are built from the companion constants.
 */
package ru.jaltatec.teacherjournal.core.database.tables

class CellsTable : Table {
    /**
     * The composite key allows one row per work and person. For example, (7, 3) and (7, 4) can
     * coexist, but a second (7, 3) conflicts.
     */
    override val createTableQuery: String get() = "CREATE TABLE $tableName ( " +
        "$workIdColumn integer , " +
        "$personIdColumn integer , " +
        "$permissionColumn text, " +
        "primary key ($workIdColumn, $personIdColumn));"

    private val createIndexQuery: String get() = "CREATE INDEX INTO $tableName( $workIdColumn );"

    private val createIndexQuery1: String get() = "CREATE INDEX INTO $tableName( $personIdColumn );"

    override val clearQuery: String get() = "DELETE FROM  $tableName ; "

    override val tableName get() = Companion.tableName

    companion object {
        const val tableName = "cells"
        const val idColumn = "id"
        const val workIdColumn = "work_id"
        const val personIdColumn = "person_id"
        const val permissionColumn = "permissions"
    }
}
