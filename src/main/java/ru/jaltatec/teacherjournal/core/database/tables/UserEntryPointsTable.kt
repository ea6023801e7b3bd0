/*
 * Defines the user_entry_points table, which stores per-user entry points with a text label and a
 * position, built from the companion constants.
 */
package ru.jaltatec.teacherjournal.core.database.tables

class UserEntryPointsTable : Table {
    /**
     * The key spans user, jid and sferum_url. The position column is not part of it, so two rows
     * may share a position.
     */
    override val createTableQuery: String get() = "CREATE TABLE $tableName ( " +
        "$userIdColumn integer , " +
        "$jidColumn text , " +
        "$textColumn text , " +
        "$positionColumn integer , " +
        "$sferumUrlColumn text , " +
        "primary key ( $userIdColumn, $jidColumn, $sferumUrlColumn ));"

    override val clearQuery: String get() = "DELETE FROM  $tableName ; "

    override val tableName get() = Companion.tableName

    companion object {
        const val tableName = "user_entry_points"
        const val userIdColumn = "user_id"
        const val jidColumn = "jid"
        const val textColumn = "text"
        const val positionColumn = "position"
        const val sferumUrlColumn = "sferum_url"
    }
}
