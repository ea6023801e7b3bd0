/*
 * Maps one row of the reporting_period table through StorIO annotations. StorIO builds instances
 * from rows through the annotated constructor. The class is Serializable, so a whole period can be
 * passed as one value.
 */
package ru.jaltatec.teacherjournal.core.network.models

import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteColumn
import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteCreator
import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteType
import java.io.Serializable

/**
 * Both id and period_group_id are marked as keys, so a row is identified by the pair;
 * periodGroupId alone is a var, so reassigning it changes that identity.
 */
@StorIOSQLiteType(table = "reporting_period")
data class ReportingPeriod @StorIOSQLiteCreator constructor(
    @StorIOSQLiteColumn(name = "id", key = true) val id: Long?,
    @StorIOSQLiteColumn(
        name = "period_group_id",
        key = true
    ) var periodGroupId: Long?,
    @StorIOSQLiteColumn(name = "date_start") val dateStart: Long?,
    @StorIOSQLiteColumn(name = "date_finish") val dateFinish: Long?,
    @StorIOSQLiteColumn(name = "is_current") val isCurrent: Boolean?,
    @StorIOSQLiteColumn(name = "number") val number: Long?,
    @StorIOSQLiteColumn(name = "study_year") val studyYear: Int?,
    @StorIOSQLiteColumn(name = "type") val type: String?
) : Serializable
