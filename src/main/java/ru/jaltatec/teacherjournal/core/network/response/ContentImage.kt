/*
 * Image status record linking a file id and status to its optional content.
 */
package ru.jaltatec.teacherjournal.core.network.response

data class ContentImage(
    val fileId: String? = null,
    val status: String? = null,
    val content: Content? = null
)
