/*
 * Wraps a list of numeric ids in a single object.
 */
package ru.jaltatec.teacherjournal.core.network.models.wrappers

data class IdsWrapper(
    val ids: List<Long>
)
