/*
 * Carries one lesson's number, date, permission, works, group, period, subject and school ids;
 * every field is nullable, and only the indicator can be reassigned.
 */
package ru.jaltatec.teacherjournal.core.database.customObjects

import ru.jaltatec.teacherjournal.core.database.entity.Subject
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.ui.important.data.IndicatorItem

data class LessonSubjectWorks(
    val id: Long?,
    val number: Int?,
    val date: Long?,
    val permission: String?,
    val works: List<Work>?,
    val groupId: Long?,
    val periodId: Long?,
    val subject: Subject?,
    val schoolId: Long?,
    var indicator: IndicatorItem?
)
