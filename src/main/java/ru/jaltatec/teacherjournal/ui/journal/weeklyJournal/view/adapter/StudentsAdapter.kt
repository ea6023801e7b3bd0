/*
 * Feeds weekly-journal rows to a RecyclerView and builds one of two holder kinds for each row, by
 * the item's view type: student cells or no data. Rows are diffed through MainItemItemCallback.
 * While it is attached, the adapter keeps its RecyclerView, so one student row can blur every
 * other visible student row and later unblur them all. Before attachment or after detachment, both
 * calls do nothing.
 */
package ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.jaltatec.teacherjournal.databinding.ItemJournalBinding
import ru.jaltatec.teacherjournal.databinding.ItemWeeklyJournalNoDataBinding
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.SetMarkListener
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.StudentCellsViewHolder
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.SyncScrollDispatcher
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.data.WeeklyJournalMainItem

/**
 * Each student-cells holder receives the scroll dispatcher and both listeners; no-data holders
 * take none of them.
 */
class StudentsAdapter(
        private val syncScrollDispatcher: SyncScrollDispatcher,
        private val setMarkListener: SetMarkListener,
        private val clickListener: StudentCellsViewHolder.ClickListener
) : ListAdapter<WeeklyJournalMainItem, MainViewHolder<WeeklyJournalMainItem>>(MainItemItemCallback()) {

    /**
     * Set on attach and cleared on detach; while null, the blur calls find no rows.
     */
    var recyclerView: RecyclerView? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainViewHolder<WeeklyJournalMainItem> {

        val inflater = LayoutInflater.from(parent.context)

        // Any view type other than StudentCells, including an unknown one, gets the no-data
        // holder.
        return if (viewType == WeeklyJournalMainItem.ViewType.StudentCells.ordinal) {
            val binding = ItemJournalBinding.inflate(inflater, parent, false)
            @Suppress("UNCHECKED_CAST")
            StudentCellsViewHolder(binding, syncScrollDispatcher, setMarkListener,
                    true, clickListener) as MainViewHolder<WeeklyJournalMainItem>
        } else {
            val binding = ItemWeeklyJournalNoDataBinding.inflate(inflater, parent, false)
            @Suppress("UNCHECKED_CAST")
            NoDataItemHolder(binding) as MainViewHolder<WeeklyJournalMainItem>
        }
    }

    /**
     * A position past the end is clamped to the last item: with 3 items, position 5 reads item 2.
     */
    override fun getItemViewType(position: Int): Int =
            getItem(position.coerceAtMost(itemCount - 1)).viewType.ordinal

    override fun onBindViewHolder(holder: MainViewHolder<WeeklyJournalMainItem>, position: Int) =
            holder.bindTo(getItem(position))

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    fun blurOtherHolders(holder: StudentCellsViewHolder) {
        // Only the children that are laid out now are visited, so recycled holders keep their
        // state. Non-student holders fall out at the safe cast.
        recyclerView?.children?.map { recyclerView?.findContainingViewHolder(it) }?.forEach {
            if (it != holder) { (it as? StudentCellsViewHolder)?.blur() }
        }
    }

    fun unBlurHolders() {
        recyclerView?.children
                ?.map { recyclerView?.findContainingViewHolder(it) }
                ?.filterIsInstance<StudentCellsViewHolder>()
                ?.forEach {
                    it.unBlur()
                }
    }
}
