/*
 * Serializable shape with url, height and width, each null when absent from input.
 */
package ru.jaltatec.chat.data.responses

import kotlinx.serialization.Serializable

@Serializable
data class View(
    val url: String? = null,
    val height: Int? = null,
    val width: Int? = null,
)
