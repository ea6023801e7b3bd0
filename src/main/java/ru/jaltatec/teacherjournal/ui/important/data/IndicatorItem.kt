/*
 * Holds two lists of lesson troubles, one for missing works and one for missing marks, as a
 * serializable indicator list item that can be asked whether troubles exist at all or on a given
 * day.
 */
package ru.jaltatec.teacherjournal.ui.important.data

import java.io.Serializable

import ru.jaltatec.teacherjournal.core.database.entity.LessonTrouble
import ru.jaltatec.teacherjournal.core.utils.DateFormat
import ru.jaltatec.teacherjournal.core.view.BaseItem

class IndicatorItem(
        val lessonWorksTroubles: List<LessonTrouble>?,
        val lessonMarksTroubles: List<LessonTrouble>?) : BaseItem, Serializable {

    companion object {
        const val SERIALIZABLE_NAME = "indicatorItem"
    }

    override val viewType: BaseItem.ViewType get() = BaseItem.ViewType.INDICATOR

    /**
     * Sums the hash codes of both lists, with an absent list adding 0, so an item with neither
     * list has id 0.
     */
    override val itemId: Long get() {
        return (lessonWorksTroubles?.hashCode()?.toLong() ?: 0L) + (lessonMarksTroubles?.hashCode()?.toLong() ?: 0L)
    }

    fun hasWorkTroubles() = !lessonWorksTroubles.isNullOrEmpty()

    fun hasMarkTroubles() = !lessonMarksTroubles.isNullOrEmpty()

    fun hasAnyTroubles() = hasWorkTroubles() || hasMarkTroubles()

    override fun equals(other: Any?): Boolean {
        return (other is IndicatorItem
                && lessonMarksTroubles == other.lessonMarksTroubles
                && lessonWorksTroubles == other.lessonWorksTroubles)
    }

    override fun hashCode(): Int {
        var result = lessonWorksTroubles?.hashCode() ?: 0
        result = 31 * result + (lessonMarksTroubles?.hashCode() ?: 0)
        return result
    }

    /**
     * Keeps troubles whose lesson date, multiplied by 1000, falls on the same day as date; a
     * lesson without a date is taken as 0, and a null list gives false.
     */
    fun hasHomeworkTroublesByDate(date: Long): Boolean =
            lessonWorksTroubles?.filter { DateFormat.isSameDay(1000 * (it.lesson?.date ?: 0L), date) }?.size ?: 0 > 0

    fun hasMarkTroublesByDate(date: Long): Boolean =
            lessonMarksTroubles?.filter { DateFormat.isSameDay(1000 * (it.lesson?.date ?: 0L), date) }?.size
                    ?: 0 > 0
}
