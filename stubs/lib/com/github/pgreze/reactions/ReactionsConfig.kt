// Stand-in for com.github.pgreze.reactions.ReactionsConfig of the android-reactions library (not served by
// the registry): the reaction images a ReactionPopup offers, as drawable resource ids in the order shown;
// the selected reaction is reported by its position in this list.
package com.github.pgreze.reactions

class ReactionsConfig(val reactions: List<Int>)
