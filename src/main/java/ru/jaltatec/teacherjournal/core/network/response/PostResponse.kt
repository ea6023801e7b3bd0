/*
 * Wraps a single non-null Post read from the JSON key "notification".
 */
package ru.jaltatec.teacherjournal.core.network.response

import ru.jaltatec.teacherjournal.core.network.models.Post

data class PostResponse(
    val notification: Post,
) : BaseResponse()
