/*
 * Maps a row of the marks table through StorIO annotations, with work_id, person_id and type
 * marked as key columns, and keeps the mark's MarkValue entries in memory. The values list has no
 * column annotation, so it is not filled by the marks mapping. The derived properties isDoubleMark
 * and value both read it. Gson reads the id from either localId or id.
 */
package ru.jaltatec.teacherjournal.core.database.entity

import com.google.gson.annotations.SerializedName
import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteColumn
import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteCreator
import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteType

@StorIOSQLiteType(table = "marks")
data class Mark @StorIOSQLiteCreator constructor(
    @SerializedName(value = "localId", alternate = ["id"])
    @StorIOSQLiteColumn(name = "id", ignoreNull = true)
    var id: Int?,
    @StorIOSQLiteColumn(name = "work_id", key = true)
    var workId: Long?,
    @StorIOSQLiteColumn(name = "person_id", key = true)
    val personId: Long?,
    @StorIOSQLiteColumn(name = "date")
    var date: Long?,
    @StorIOSQLiteColumn(name = "type", key = true)
    var type: String?,
    @StorIOSQLiteColumn(name = "_synchronized")
    var isSynchronized: Boolean?,
    @StorIOSQLiteColumn(name = "school_id")
    var schoolId: Long?,
    @StorIOSQLiteColumn(name = "lesson_id")
    var lessonId: Long?,
    @StorIOSQLiteColumn(name = "updated_at")
    var updatedAt: Long? = System.currentTimeMillis()
) {
    /**
     * Starts as an empty list, so a fresh Mark has value equal to an empty string and isDoubleMark
     * false.
     */
    var values: List<MarkValue>? = ArrayList()

    val isDoubleMark: Boolean get() = values?.size == 2

    /**
     * Joins each entry's value with a slash, so entries 4 and 5 give "4/5". A null list also gives
     * an empty string.
     */
    val value: String get() = values?.map { it.value }?.joinToString("/") ?: ""

    /**
     * Leaves out schoolId, lessonId and updatedAt, so two marks that differ only in those fields
     * are equal and share a hash code.
     */
    override fun equals(other: Any?): Boolean {
        return other is Mark &&
                other.id == id &&
                other.workId == workId &&
                other.personId == personId &&
                other.date == date &&
                other.type == type &&
                other.isSynchronized == isSynchronized &&
                other.values == values
    }

    // Uses the same fields as equals(), including the mark values
    override fun hashCode(): Int {
        var result = id ?: 0
        result = 31 * result + (workId?.hashCode() ?: 0)
        result = 31 * result + (personId?.hashCode() ?: 0)
        result = 31 * result + (date?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (isSynchronized?.hashCode() ?: 0)
        result = 31 * result + (values?.hashCode() ?: 0)
        return result
    }

    enum class MarkType {
        LogEntry,
        Mark
    }

}
