/*
 * Lets DiffUtil compare two nullable lists of BaseItem, treating a null list as empty.
 */
package ru.jaltatec.teacherjournal.ui.journal.view.diffUtil

import androidx.recyclerview.widget.DiffUtil
import ru.jaltatec.teacherjournal.core.view.BaseItem

class BaseItemDiffCallback(private val oldList: List<BaseItem?>?,
                           private val newList: List<BaseItem?>?): DiffUtil.Callback() {
    /**
     * Any two items of one view type count as the same item, as do two null items, since both
     * names are then null.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList?.get(oldItemPosition)?.viewType?.name == newList?.get(newItemPosition)?.viewType?.name

    override fun getOldListSize() = oldList?.size ?: 0

    override fun getNewListSize() = newList?.size ?: 0

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList?.get(oldItemPosition) == newList?.get(newItemPosition)
}
