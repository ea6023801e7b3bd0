/*
 * Preview URL with height and width; every field defaults to null.
 */
package ru.jaltatec.teacherjournal.core.network.response

data class Preview(
    val url: String? = null,
    val height: Int? = null,
    val width: Int? = null,
)
