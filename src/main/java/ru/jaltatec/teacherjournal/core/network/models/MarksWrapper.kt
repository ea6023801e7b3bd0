/*
 * Pairs a nullable list of database marks with a non-null MarksCulture string.
 */
package ru.jaltatec.teacherjournal.core.network.models

import ru.jaltatec.teacherjournal.core.database.entity.Mark

data class MarksWrapper(
    val grades: List<Mark>?,
    val MarksCulture : String
)
