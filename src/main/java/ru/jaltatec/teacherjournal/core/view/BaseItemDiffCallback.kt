package ru.jaltatec.teacherjournal.core.view

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

/** Rows are the same when [BaseItem.areItemsTheSame] says so; their contents when they are equal. */
class BaseItemDiffCallback : DiffUtil.ItemCallback<BaseItem>() {

    override fun areItemsTheSame(oldItem: BaseItem, newItem: BaseItem): Boolean = oldItem.areItemsTheSame(newItem)

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: BaseItem, newItem: BaseItem): Boolean = oldItem == newItem
}
