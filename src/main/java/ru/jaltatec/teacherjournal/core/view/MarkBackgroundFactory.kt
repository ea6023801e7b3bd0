package ru.jaltatec.teacherjournal.core.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import androidx.core.content.ContextCompat
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.network.models.Mark

/**
 * Background of a mark chip, coloured by the mark's mood (Bad, Average, Good; anything else as
 * NotSet). A selectable chip also shows when it is pressed.
 */
object MarkBackgroundFactory {

    fun getMarkBackground(context: Context, mark: Mark?, selectable: Boolean): Drawable? =
        getMoodBackground(context, mark?.mood ?: Mark.MOOD_NOT_SET, selectable)

    fun getMoodBackground(context: Context, mood: String, selectable: Boolean): Drawable? {
        val background = ContextCompat.getDrawable(
            context,
            when (mood) {
                Mark.MOOD_BAD -> R.drawable.mark_background_bad
                Mark.MOOD_AVERAGE -> R.drawable.mark_background_average
                Mark.MOOD_GOOD -> R.drawable.mark_background_good
                else -> R.drawable.mark_background_not_set
            }
        )
        if (!selectable) return background
        return StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_pressed), ContextCompat.getDrawable(context, R.drawable.mark_background_pressed))
            addState(intArrayOf(), background)
        }
    }
}
