/*
 * Holds one post audience: a display name, its topics and a filter string drawn from the Filter
 * enum names. getDefault builds the two built-in audiences, all and my, both with empty topic
 * lists.
 */
package ru.jaltatec.teacherjournal.core.network.models.wrappers

import android.content.Context
import java.io.Serializable
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.network.models.Topic

data class Auditory constructor(
    val name: String,
    val topics: List<Topic>,
    val filter: String = Filter.all.toString(),
) : Serializable {

    /**
     * Gives the first topic whose canCreate is exactly true. A null or false flag is skipped, and
     * if nothing matches the result is null.
     */
    val topicForCreate: Topic? get() = topics.find { it.canCreate == true }

    fun canCreatePost(): Boolean = topicForCreate != null

    companion object {
        fun getDefault(context: Context): List<Auditory> {
            val all = Auditory(
                name = context.getString(R.string.all_posts),
                topics = mutableListOf(),
                filter = Filter.all.toString()
            )
            val my = Auditory(
                name = context.getString(R.string.my_posts),
                topics = mutableListOf(),
                filter = Filter.my.toString()
            )
            return listOf(all, my)
        }

        const val SERIALIZABLE_NAME = "Auditory"
    }

    enum class Filter {
        all,
        my,
        group,
        topics
    }
}
