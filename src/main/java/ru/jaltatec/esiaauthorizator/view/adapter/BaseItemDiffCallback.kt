/*
 * Tells DiffUtil how two BaseItem lists differ, and a null list counts as empty.
 */
package ru.jaltatec.esiaauthorizator.view.adapter

import androidx.recyclerview.widget.DiffUtil

import ru.jaltatec.esiaauthorizator.data.BaseItem

class BaseItemDiffCallback(private val oldList: List<BaseItem>?, private val newList: List<BaseItem>?) :
    DiffUtil.Callback() {
    override fun areItemsTheSame(oldPos: Int, newPos: Int): Boolean {
        // Identity is only the view type, so any two items of the same type count as the same
        // item. areContentsTheSame alone then decides whether the row rebinds.
        return oldList?.get(oldPos)?.viewType?.name == newList?.get(newPos)?.viewType?.name
    }

    override fun getOldListSize(): Int = oldList?.size ?: 0

    override fun getNewListSize(): Int = newList?.size ?: 0

    override fun areContentsTheSame(oldPos: Int, newPos: Int): Boolean {
        // Relies on each item class's equals; StyleableTextItem, for one, compares text, style and
        // showDivider.
        return oldList?.get(oldPos) == newList?.get(newPos)
    }
}
