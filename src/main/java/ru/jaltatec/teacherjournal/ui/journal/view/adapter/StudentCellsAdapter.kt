/*
 * Lists one student's Cell marks in a row, diffing updates with CellItemCallback and passing each
 * CellViewHolder the SetMarkListener and the enclosing row holder.
 */
package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.jaltatec.teacherjournal.core.database.entity.Cell
import ru.jaltatec.teacherjournal.databinding.ItemMarkBinding

class StudentCellsAdapter(
    private val setMarkListener: SetMarkListener,
    private val startPosition: Int = 0
) : ListAdapter<Cell, CellViewHolder>(
    CellItemCallback()
) {
    /**
     * StudentCellsViewHolder.bindTo sets this before each submitList, so holders bound afterwards
     * receive the current row holder; it is null until then.
     */
    var parentViewHolder:RecyclerView.ViewHolder?=null
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): CellViewHolder {
        val binding = ItemMarkBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CellViewHolder(binding, setMarkListener)
    }

    override fun onBindViewHolder(holder: CellViewHolder, position: Int) {
        holder.bindTo(getItem(position),parentViewHolder)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // startPosition is a horizontal scroll offset in pixels, applied on each attach; the
        // default of 0 leaves the scroll unchanged.
        recyclerView.scrollBy(startPosition, 0)
    }
}
