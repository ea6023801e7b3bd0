/*
 * Bundles schedule data (lessons, groups, subjects, works, indicators and reporting periods), each
 * list nullable, and turns indicators into lesson troubles.
 */
package ru.jaltatec.teacherjournal.core.network.response

import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.LessonTrouble
import ru.jaltatec.teacherjournal.core.database.entity.ReportingPeriod
import ru.jaltatec.teacherjournal.core.database.entity.Subject
import ru.jaltatec.teacherjournal.core.database.entity.Work

data class ScheduleResponse(
    val lessons: List<Lesson>?,
    val groups: List<Group>?,
    val subjects: List<Subject>?,
    val works: List<Work>?,
    val indicators: List<Indicator>?,
    val reportingPeriods: List<ReportingPeriod>?
) : BaseResponse() {
    /**
     * Builds a new mutable list; a null indicators list yields an empty list, never null.
     */
    fun getLessonsTroubles(schoolId: Long): List<LessonTrouble> {
        return mutableListOf<LessonTrouble>().also { troubles ->
            indicators?.forEach {
                // Uses the same schoolId for every indicator and keeps indicator order.
                troubles += it.toLessonTrouble(schoolId)
            }
        }
    }
}
