// Stand-in for the configuration DSL (package com.github.pgreze.reactions.dsl) of the android-reactions
// library (not served by the registry): reactionConfig { reactions { resId { R.drawable.x } ... } } builds a
// ReactionsConfig holding the listed drawables in order.
package com.github.pgreze.reactions.dsl

import android.content.Context
import com.github.pgreze.reactions.ReactionsConfig

class ReactionsConfigBuilder(val context: Context) {
    internal val reactions = mutableListOf<Int>()
}

class ReactionsBuilder {
    internal val reactions = mutableListOf<Int>()

    fun resId(block: () -> Int) {
        reactions += block()
    }
}

fun reactionConfig(context: Context, block: ReactionsConfigBuilder.() -> Unit): ReactionsConfig =
    ReactionsConfig(ReactionsConfigBuilder(context).apply(block).reactions.toList())

fun ReactionsConfigBuilder.reactions(block: ReactionsBuilder.() -> Unit) {
    reactions += ReactionsBuilder().apply(block).reactions
}
