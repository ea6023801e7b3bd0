/*
 * Shows one StudentCellsViewHolder per StudentCells entry, giving each the shared scroll
 * dispatcher and listeners. It remembers every holder it creates, so all rows but one can be
 * blurred at once and cleared later.
 */
package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.jaltatec.teacherjournal.core.database.customObjects.StudentCells
import ru.jaltatec.teacherjournal.databinding.ItemJournalBinding

class StudentsAdapter(
    var studentsCells: List<StudentCells>?,
    private val syncScrollDispatcher: SyncScrollDispatcher,
    private val setMarkListener: SetMarkListener,
    private val clickListener: StudentCellsViewHolder.ClickListener
) : RecyclerView.Adapter<StudentCellsViewHolder>() {
    /**
     * Holders are added on creation and never removed, so the set also covers recycled and
     * offscreen holders.
     */
    private val holders = mutableSetOf<StudentCellsViewHolder>()

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): StudentCellsViewHolder {
        val binding = ItemJournalBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val viewHolder = StudentCellsViewHolder(binding,syncScrollDispatcher,setMarkListener, clickListener = clickListener)
        holders.add(viewHolder)
        return viewHolder
    }

    override fun getItemCount(): Int {
        // A null list shows no rows.
        return studentsCells?.size ?: 0
    }


    override fun onBindViewHolder(holder: StudentCellsViewHolder, position: Int) {
        holder.bindTo(studentsCells?.get(position))
    }

    fun blurOtherHolders(holder: StudentCellsViewHolder) {
        holders.filter { it != holder }.forEach { it.blur() }
    }

    fun unBlurHolders() {
        holders.forEach { it.unBlur() }
    }

    override fun getItemId(position: Int): Long {
        // Ids equal positions, so an item's id changes when it moves.
        return position.toLong()
    }

}
