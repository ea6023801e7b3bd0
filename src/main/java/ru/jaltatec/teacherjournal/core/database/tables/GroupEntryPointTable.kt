/*
 * Defines the group_entry_points table, which stores labelled entry points per group from the
 * companion constants.
 */
package ru.jaltatec.teacherjournal.core.database.tables

class GroupEntryPointTable : Table {
    /**
     * The key spans group, jid and sferum_url. The same group and jid with two different URLs are
     * therefore two separate rows.
     */
    override val createTableQuery: String get() = "CREATE TABLE $tableName ( " +
        "$groupIdColumn integer , " +
        "$jidColumn text , " +
        "$textColumn text , " +
        "$sferumUrlColumn text , " +
        "primary key ( $groupIdColumn, $jidColumn, $sferumUrlColumn ));"

    override val clearQuery: String get() = "DELETE FROM  $tableName ; "

    override val tableName get() = Companion.tableName

    companion object {
        const val tableName = "group_entry_points"
        const val groupIdColumn = "group_id"
        const val jidColumn = "jid"
        const val textColumn = "text"
        const val sferumUrlColumn = "sferum_url"
    }
}
