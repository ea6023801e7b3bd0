/*
 * Holds reactions for one externalId: voted icons, the user's vote and a count without the user,
 * all nullable.
 */
package ru.jaltatec.teacherjournal.core.network.models

import java.io.Serializable

data class Likes(
    val externalId: String?,
    var iconsVotes: List<ReactionType>?,
    var userVote: ReactionType?,
    var countWithoutUser: Int?
) : Serializable {
    enum class ReactionType {
        Like,
        Heart,
        Ok,
        Laughing,
        Surprised,
        Sad,
        Angry
    }
}
