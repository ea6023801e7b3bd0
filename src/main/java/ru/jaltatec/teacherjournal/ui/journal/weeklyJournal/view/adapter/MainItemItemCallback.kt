package ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.view.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.data.WeeklyJournalMainItem

/**
 * Rows of the weekly journal are the same when kind and id match; their contents when equal.
 */
class MainItemItemCallback : DiffUtil.ItemCallback<WeeklyJournalMainItem>() {

    override fun areItemsTheSame(oldItem: WeeklyJournalMainItem, newItem: WeeklyJournalMainItem): Boolean =
        oldItem.viewType == newItem.viewType && oldItem.itemId == newItem.itemId

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: WeeklyJournalMainItem, newItem: WeeklyJournalMainItem): Boolean =
        oldItem == newItem
}
