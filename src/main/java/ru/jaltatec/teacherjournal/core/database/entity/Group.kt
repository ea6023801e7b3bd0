/*
 * Group is a StorIO-mapped row of the "groups" table that also acts as a list item through
 * BaseItem. Column values come in through the annotated constructor, while subjects lives only in
 * memory. Equality and hashing cover both, so two groups loaded from the same row differ once
 * their subjects lists differ.
 */
package ru.jaltatec.teacherjournal.core.database.entity

import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteColumn
import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteCreator
import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteType
import java.io.Serializable
import ru.jaltatec.teacherjournal.core.view.BaseItem

@StorIOSQLiteType(table = "groups")
open class Group @StorIOSQLiteCreator constructor(
    @field:StorIOSQLiteColumn(key = true, name = "id") var id: Long,
    @field:StorIOSQLiteColumn(name = "name") var name: String?,
    @field:StorIOSQLiteColumn(name = "parallel") var parallel: Int?,
    @field:StorIOSQLiteColumn(name = "parent_id") var parentId: Long?,
    @field:StorIOSQLiteColumn(name = "parent_name") var parentName: String?,
    @field:StorIOSQLiteColumn(name = "period_group_id") var periodGroupId: Long?,
    @field:StorIOSQLiteColumn(name = "school_id") var schoolId: Long?,
    @field:StorIOSQLiteColumn(name = "topicEventKey") var topicEventKey: String
) : BaseItem, Serializable {

    /**
     * Not annotated as a column, so it is not stored in the table and must be filled in
     * separately.
     */
    var subjects: List<Subject>? = null

    override val viewType: BaseItem.ViewType get() = BaseItem.ViewType.GROUP

    /**
     * Example: parentName "5" and name "A" give "5, A". Null or blank parts are dropped, so name
     * "A" alone gives "A" and no parts give an empty string.
     */
    val fullName: String get() = listOfNotNull(parentName, name).filter { it.isNotBlank() }.joinToString(", ")

    // Equality is decided by comparing all fields
    override fun equals(other: Any?): Boolean = other is Group && other.id == id && other.name == name &&
        other.parallel == parallel && other.parentId == parentId && other.parentName == parentName &&
        other.periodGroupId == periodGroupId && other.schoolId == schoolId &&
        other.topicEventKey == topicEventKey && other.subjects == subjects

    /**
     * Hashes the same nine values that equals compares, with null counting as 0, so equal groups
     * hash alike. The nullable Int parallel is added as it is.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (parallel ?: 0)
        result = 31 * result + (parentId?.hashCode() ?: 0)
        result = 31 * result + (parentName?.hashCode() ?: 0)
        result = 31 * result + (periodGroupId?.hashCode() ?: 0)
        result = 31 * result + (schoolId?.hashCode() ?: 0)
        result = 31 * result + topicEventKey.hashCode()
        result = 31 * result + (subjects?.hashCode() ?: 0)
        return result
    }

    companion object {
        const val serializableName = "group"
    }

    /**
     * Reuses the table key as the BaseItem identity.
     */
    override val itemId: Long get() = id
}
