/*
 * Compares two schedule lists for DiffUtil. Two rows are the same item only when their view types
 * match and, for lessons, their ids match, or for windows, their numbers match; any other pair is
 * never the same item, so it is redrawn as a removal plus an insertion.
 */
package ru.jaltatec.teacherjournal.ui.schedule.view.adapter

import androidx.recyclerview.widget.DiffUtil
import ru.jaltatec.teacherjournal.core.database.customObjects.LessonWindow
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.view.BaseItem

class ScheduleDiffCallback(
    oldList: List<BaseItem>,
    newList: List<BaseItem>
) : DiffUtil.Callback() {

    private val oldList = oldList
    private val newList = newList

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // A lesson with id 5 at position 2 in the old list and position 4 in the new one counts as
        // the same item moved; two lessons with null ids also match, since null equals null.
        if (oldList[oldItemPosition].viewType == newList[newItemPosition].viewType) {

            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]

            if (oldItem is Lesson && newItem is Lesson) {
                return oldItem.id == newItem.id
            }

            if (oldItem is LessonWindow && newItem is LessonWindow) {
                return oldItem.number == newItem.number
            }
        }

        return false
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Relies on each item's equals, so what counts as changed content depends on how each item
        // type defines it.
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
