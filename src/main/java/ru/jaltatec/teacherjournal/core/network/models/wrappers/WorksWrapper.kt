/*
 * Wraps a nullable list of Work entities in one object.
 */
package ru.jaltatec.teacherjournal.core.network.models.wrappers

import ru.jaltatec.teacherjournal.core.database.entity.Work

data class WorksWrapper(
    val works: List<Work>?
)
