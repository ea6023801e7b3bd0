/*
 * Callback fired when a mark cell is clicked, passing the cell's binding and data, its holder, the
 * parent row holder and a MarkInputMonitor.
 */
package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import android.view.View
import ru.jaltatec.teacherjournal.core.database.entity.Cell
import ru.jaltatec.teacherjournal.databinding.ItemMarkBinding

interface SetMarkListener {
    fun onCellClick(cellBinding:ItemMarkBinding,parentView: View,cell: Cell,itemViewHolder: CellViewHolder,inputMonitor: MarkInputMonitor,parentViewHolder: StudentCellsViewHolder)
}
