/*
 * Wraps a nullable list of Lesson entities in one object.
 */
package ru.jaltatec.teacherjournal.core.network.models.wrappers

import ru.jaltatec.teacherjournal.core.database.entity.Lesson

data class LessonsWrapper(
    val lessons: List<Lesson>?
)
