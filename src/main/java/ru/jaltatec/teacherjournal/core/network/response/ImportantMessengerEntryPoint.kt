/*
 * Serializable entry point pairing a text with an optional list of classrooms.
 */
package ru.jaltatec.teacherjournal.core.network.response

import java.io.Serializable

data class ImportantMessengerEntryPoint(
    val text: String? = null,
    val classrooms: List<Classroom>? = null
) : Serializable
