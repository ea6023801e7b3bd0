/*
 * Lets DiffUtil compare two nullable lists of LessonWorks: items match by id and are unchanged
 * when equal, and a null list counts as empty.
 */
package ru.jaltatec.teacherjournal.ui.journal.view.diffUtil

import androidx.recyclerview.widget.DiffUtil
import ru.jaltatec.teacherjournal.core.database.customObjects.LessonWorks

class LessonWorksDiffCallback(private val oldList: List<LessonWorks?>?,
                              private val newList: List<LessonWorks?>?)
    : DiffUtil.Callback() {
    /**
     * Two null entries both give a null id and so count as the same item.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList?.get(oldItemPosition)?.id == newList?.get(newItemPosition)?.id

    override fun getOldListSize() = oldList?.size ?: 0

    override fun getNewListSize() = newList?.size ?: 0

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList?.get(oldItemPosition) == newList?.get(newItemPosition)
}
