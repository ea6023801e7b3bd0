/*
 * Maps a row of user_entry_points to a serializable data class through StorIO, with both user_id
 * and jid marked as key columns.
 */
package ru.jaltatec.teacherjournal.core.database.entity

import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteColumn
import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteCreator
import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteType
import java.io.Serializable

/**
 * Every column is nullable, and the index property is stored under the column name position.
 */
@StorIOSQLiteType(table = "user_entry_points")
data class UserEntryPoint @StorIOSQLiteCreator constructor(
    @StorIOSQLiteColumn(name = "user_id", key = true)
    val userId: Long?,
    @StorIOSQLiteColumn(name = "jid", key = true)
    var jid: String?,
    @StorIOSQLiteColumn(name = "text")
    val text: String?,
    @StorIOSQLiteColumn(name = "position")
    val index: Int?,
    @StorIOSQLiteColumn(name = "sferum_url")
    val sferumChatUrl: String?
) : Serializable
