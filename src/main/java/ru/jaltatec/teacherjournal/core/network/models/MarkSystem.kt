/*
 * Groups a typed, named mark system with its marks; Serializable, with every field nullable.
 */
package ru.jaltatec.teacherjournal.core.network.models

import java.io.Serializable

data class MarkSystem(
    val type: String? = null,
    val name: String? = null,
    val marks: List<Mark>? = null
) : Serializable
