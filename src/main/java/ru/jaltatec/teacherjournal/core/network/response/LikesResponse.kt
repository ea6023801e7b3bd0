/*
 * Carries reactions: icon list, the current user's vote, and a count excluding that user.
 */
package ru.jaltatec.teacherjournal.core.network.response

import ru.jaltatec.teacherjournal.core.network.models.Likes.ReactionType

data class LikesResponse(
    val iconsVotes: List<ReactionType>?,
    val userVote: ReactionType?,
    val countWithoutUser: Int?
) : BaseResponse()
