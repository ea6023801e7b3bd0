/*
 * A list item standing for a lesson number alone; it always reports the LESSON_WINDOW view type.
 */
package ru.jaltatec.teacherjournal.core.database.customObjects

import ru.jaltatec.teacherjournal.core.view.BaseItem
import ru.jaltatec.teacherjournal.core.view.BaseItem.ViewType

data class LessonWindow(
    val number: Int
) : BaseItem {

    override fun areItemsTheSame(item: BaseItem): Boolean {
        return super.areItemsTheSame(item)
    }

    override val viewType: ViewType
        get() = ViewType.LESSON_WINDOW

    /**
     * The lesson number serves as the item id.
     */
    override val itemId: Long
        get() = number.toLong()

}
