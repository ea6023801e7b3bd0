/*
 * Bundles a lesson with its subject and group, all non-null, as an item with constant order number
 * 3.
 */
package ru.jaltatec.teacherjournal.core.database.customObjects

import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.Subject

data class UnsentLesson(
    val lesson: Lesson, val subject: Subject, val group: Group,
) : UnsentItem {
    override val getOrderNumber: Int
        get() = 3
}
