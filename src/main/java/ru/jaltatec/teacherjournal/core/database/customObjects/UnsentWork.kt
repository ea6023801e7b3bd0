/*
 * Bundles a work with its lesson, subject and group; unlike a mark, the lesson is required.
 */
package ru.jaltatec.teacherjournal.core.database.customObjects

import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.Subject
import ru.jaltatec.teacherjournal.core.database.entity.Work

data class UnsentWork(
    val work: Work,
    val lesson: Lesson,
    val subject: Subject,
    val group: Group
) : UnsentItem {
    /**
     * Ranks between marks (1) and lessons (3).
     */
    override val getOrderNumber: Int
        get() = 2
}
