/*
 * Maps one row of average_marks through StorIO annotations. Four key columns (group, period,
 * subject and person) form a composite key, and the one non-key column holds a nullable Float
 * average.
 */
package ru.jaltatec.teacherjournal.core.database.entity

import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteColumn
import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteCreator
import com.pushtorefresh.storio3.sqlite.annotations.StorIOSQLiteType

@StorIOSQLiteType(table = "average_marks")
data class AverageMark
/**
 * As a data class, its equality and hashCode cover all five columns, key and non-key alike.
 */
@StorIOSQLiteCreator constructor(
    @StorIOSQLiteColumn(name = "average_mark")
    val averageMark: Float?,
    @StorIOSQLiteColumn(name = "group_id", key = true)
    val groupId: Long?,
    @StorIOSQLiteColumn(name = "period_id", key = true)
    val periodId: Long?,
    @StorIOSQLiteColumn(name = "subject_id", key = true)
    val subjectId: Long?,
    @StorIOSQLiteColumn(name = "person_id", key = true)
    val personId: Long?
)
