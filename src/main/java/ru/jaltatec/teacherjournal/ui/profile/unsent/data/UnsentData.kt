/*
 * Holds the three mutable lists of unsent marks, works and lessons so they can travel together as
 * one value.
 */
package ru.jaltatec.teacherjournal.ui.profile.unsent.data

import ru.jaltatec.teacherjournal.core.database.customObjects.UnsentLesson
import ru.jaltatec.teacherjournal.core.database.customObjects.UnsentMark
import ru.jaltatec.teacherjournal.core.database.customObjects.UnsentWork

data class UnsentData(
    val unsentMarks: MutableList<UnsentMark>,
    val unsentWorks: MutableList<UnsentWork>,
    val unsentLessons: MutableList<UnsentLesson>
)
