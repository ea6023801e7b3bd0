/*
 * Bundles a mark with its student, work, subject and group; only the lesson may be null.
 */
package ru.jaltatec.teacherjournal.core.database.customObjects

import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.Mark
import ru.jaltatec.teacherjournal.core.database.entity.Student
import ru.jaltatec.teacherjournal.core.database.entity.Subject
import ru.jaltatec.teacherjournal.core.database.entity.Work

data class UnsentMark(
    val mark: Mark,
    val lesson: Lesson?,
    val subject: Subject,
    val group: Group,
    val student: Student,
    val work: Work
) : UnsentItem {
    /**
     * Order number 1, the lowest of the shown items; works use 2 and lessons 3.
     */
    override val getOrderNumber: Int
        get() = 1
}
