/*
 * Request body carrying the user's chosen reaction as a Likes reaction type.
 */
package ru.jaltatec.teacherjournal.core.network.requests

import ru.jaltatec.teacherjournal.core.network.models.Likes

data class LikesRequest(
    val userVote: Likes.ReactionType
)
