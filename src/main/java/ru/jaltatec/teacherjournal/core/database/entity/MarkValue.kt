/*
 * Maps one row of the mark_values table, with local_id as the key column. Mark keeps a list of
 * these in its values property and joins their value strings. mood defaults to "NotSet".
 */
package ru.jaltatec.teacherjournal.core.database.entity

import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteColumn
import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteCreator
import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteType

@StorIOSQLiteType(table = "mark_values")
data class MarkValue @StorIOSQLiteCreator constructor(
    @StorIOSQLiteColumn(name = "id")
    val id: Long?,
    @StorIOSQLiteColumn(name = "local_id", key = true)
    val localId: Long?,
    @StorIOSQLiteColumn(name = "mark_id")
    var markId: Long?,
    @StorIOSQLiteColumn(name = "value")
    val value: String?,
    @StorIOSQLiteColumn(name = "mood")
    val mood: String = "NotSet"
) {

}
