/*
 * JournalKey is a StorIO-mapped row of "teacher_journal_roles", keyed by group, period and
 * subject, with the role string stored alongside. An indicator that is not stored can be attached
 * later.
 */
package ru.jaltatec.teacherjournal.core.database.entity

import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteColumn
import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteCreator
import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteType
import java.io.Serializable
import ru.jaltatec.teacherjournal.ui.important.data.IndicatorItem

@StorIOSQLiteType(table = "teacher_journal_roles")
data class JournalKey @StorIOSQLiteCreator constructor(
    @field:StorIOSQLiteColumn(key = true, name = "group_id")
    val groupId: Long?,

    @field:StorIOSQLiteColumn(key = true, name = "period_id")
    val periodId: Long?,

    @field:StorIOSQLiteColumn(key = true, name = "subject_id")
    var subjectId: Long?,

    @field:StorIOSQLiteColumn(name = "roles")
    val role: String?
) : Serializable {
    /**
     * Not a column, so it is not persisted and starts as null.
     */
    var indicator: IndicatorItem? = null

    /**
     * Written by hand because the data class covers only constructor values. Indicator is compared
     * too, so keys with the same columns but different indicators are unequal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is JournalKey) {
            groupId == other.groupId &&
                    periodId == other.periodId &&
                    subjectId == other.subjectId &&
                    role == other.role &&
                    indicator == other.indicator
        } else false
    }

    /**
     * Hashes the same five values as equals, with null counting as 0.
     */
    override fun hashCode(): Int {
        var result = groupId?.hashCode() ?: 0
        result = 31 * result + (periodId?.hashCode() ?: 0)
        result = 31 * result + (subjectId?.hashCode() ?: 0)
        result = 31 * result + (role?.hashCode() ?: 0)
        result = 31 * result + (indicator?.hashCode() ?: 0)
        return result
    }
}
