/*
 * Maps a row of the students table keyed by id, holding the name parts and a date_finish
 * timestamp.
 */
package ru.jaltatec.teacherjournal.core.database.entity

import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteColumn
import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteCreator
import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteType

import ru.jaltatec.teacherjournal.core.clearNulls

@StorIOSQLiteType(table = "students")
data class Student @StorIOSQLiteCreator constructor(
    @StorIOSQLiteColumn(name = "id", key = true)
    val id: Long?,
    @StorIOSQLiteColumn(name = "first_name")
    val firstName: String?,
    @StorIOSQLiteColumn(name = "middle_name")
    val middleName: String?,
    @StorIOSQLiteColumn(name = "date_finish")
    val dateFinish: Long?,
    @StorIOSQLiteColumn(name = "last_name")
    val lastName: String?
) {

    /**
     * Puts the last name before the first name, separated by a space, and leaves out the middle
     * name. A null part is written by the template as the text null before clearNulls runs on the
     * whole string.
     */
    val lastFirstName: String get() = "$lastName $firstName".clearNulls()

}
