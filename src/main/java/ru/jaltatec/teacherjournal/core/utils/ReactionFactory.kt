/*
 * Maps Likes.ReactionType values to drawable and string resource ids, and picks a reaction type
 * from a list position.
 */
package ru.jaltatec.teacherjournal.core.utils

import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.network.models.Likes

object ReactionFactory {
     /**
      * A null type, or any type not listed, gives null, so callers must handle a missing icon.
      */
     fun getReactionImage(userVote: Likes.ReactionType?): Int? {
        return when (userVote) {
            Likes.ReactionType.Like -> R.drawable.ic_reaction_like
            Likes.ReactionType.Heart -> R.drawable.ic_reaction_heart
            Likes.ReactionType.Ok -> R.drawable.ic_reaction_check
            Likes.ReactionType.Laughing -> R.drawable.ic_reaction_smile
            Likes.ReactionType.Surprised -> R.drawable.ic_reaction_wow
            Likes.ReactionType.Sad -> R.drawable.ic_reaction_sad
            Likes.ReactionType.Angry -> R.drawable.ic_reaction_anger
            else -> null
        }
    }
     /**
      * Uses the same cases as getReactionImage, so a type has a name exactly when it has an icon.
      * A null type gives null.
      */
     fun getReactionName(userVote: Likes.ReactionType?): Int? {
        return when (userVote) {
            Likes.ReactionType.Like -> R.string.like
            Likes.ReactionType.Heart -> R.string.heart
            Likes.ReactionType.Ok -> R.string.chek
            Likes.ReactionType.Laughing -> R.string.haha
            Likes.ReactionType.Surprised -> R.string.wow
            Likes.ReactionType.Sad -> R.string.sad
            Likes.ReactionType.Angry -> R.string.angry
            else -> null
        }
    }

     /**
      * The position indexes the enum's declaration order. A negative or too-large position falls
      * back to Like, so -1 gives Like.
      */
     fun getReactionByPosition(position: Int): Likes.ReactionType {
        return Likes.ReactionType.values().getOrNull(position)?: Likes.ReactionType.Like
    }
}
