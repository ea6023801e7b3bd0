/*
 * A list item for one lesson's works whose view type turns to FINAL_LESSON_WORKS when it holds
 * exactly one work without a lesson id. Equality and hashing cover only id, date, works and
 * indicator, so items that differ only in permission, group, period, subject or school compare
 * equal.
 */
package ru.jaltatec.teacherjournal.core.database.customObjects

import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.view.BaseItem
import ru.jaltatec.teacherjournal.core.view.BaseItem.ViewType
import ru.jaltatec.teacherjournal.ui.important.data.IndicatorItem

data class LessonWorks(
    val id: Long?,
    val date: Long?,
    val permission: String?,
    val works: List<Work>?,
    val groupId: Long?,
    val periodId: Long?,
    val subjectId: Long?,
    val schoolId: Long?
) : BaseItem {

    /**
     * Being outside the constructor, it is left out of copy and toString but counted by equals and
     * hashCode.
     */
    var indicator: IndicatorItem? = null

    override fun areItemsTheSame(item: BaseItem): Boolean {
        return super.areItemsTheSame(item)
    }

    override val viewType: ViewType
        get() {
            return if (isFinal()) ViewType.FINAL_LESSON_WORKS
            else ViewType.LESSON_WORKS
        }

    // A single work that is not bound to a lesson is a final (period) work
    private fun isFinal(): Boolean {
        // The Elvis binds before ==, so a null list counts as size 0 and is never final.
        return works?.size ?: 0 == 1 && works?.get(0)?.lessonId == null
    }

    override val itemId: Long
        get() = id ?: 0

    override fun equals(other: Any?): Boolean {
        return if (other is LessonWorks) {
            other.id == id &&
                    other.date == date &&
                    other.works == works &&
                    other.indicator == indicator
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (date?.hashCode() ?: 0)
        result = 31 * result + (works?.hashCode() ?: 0)
        result = 31 * result + (indicator?.hashCode() ?: 0)
        return result
    }

}
