/*
 * GroupEntryPoint is a StorIO-mapped row of "group_entry_points" whose key combines group_id, jid
 * and sferum_url.
 */
package ru.jaltatec.teacherjournal.core.database.entity

import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteColumn
import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteCreator
import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteType
import java.io.Serializable

/**
 * As a data class, it compares and hashes all four constructor values, text included, and not only
 * the key columns.
 */
@StorIOSQLiteType(table = "group_entry_points")
data class GroupEntryPoint @StorIOSQLiteCreator constructor(
    @field:StorIOSQLiteColumn(key = true, name = "group_id")
    val groupId: Long?,

    @field:StorIOSQLiteColumn(key = true, name = "jid")
    var jid: String?,

    @field:StorIOSQLiteColumn(name = "text")
    val text: String?,

    @field:StorIOSQLiteColumn(key = true, name = "sferum_url")
    val sferumChatUrl: String?
) : Serializable
