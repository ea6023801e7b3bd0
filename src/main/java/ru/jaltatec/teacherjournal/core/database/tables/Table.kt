/*
 * Common contract giving each table its name, create SQL and clear SQL.
 */
package ru.jaltatec.teacherjournal.core.database.tables

interface Table {

    val createTableQuery: String

    val clearQuery: String

    val tableName: String
}
