package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import ru.jaltatec.teacherjournal.core.database.entity.Cell

/**
 * A cell is one student's place in one work; its contents changed when the cell is not equal.
 */
class CellItemCallback : DiffUtil.ItemCallback<Cell>() {

    override fun areItemsTheSame(oldItem: Cell, newItem: Cell): Boolean =
        oldItem.workId == newItem.workId && oldItem.personId == newItem.personId

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Cell, newItem: Cell): Boolean = oldItem == newItem
}
