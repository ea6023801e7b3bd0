/*
 * Holds a work type's id, name, short name, type text and importance flag, all nullable, in
 * serializable form.
 */
package ru.jaltatec.teacherjournal.core.network.models

import java.io.Serializable

data class WorkType(
    val id: Long?,
    val isImportant: Boolean?,
    val name: String?,
    val shortName: String?,
    val type: String?
): Serializable
