package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * A single operation that adds a RecyclerView to a group of lists that scroll together.
 */
interface RecyclerViewSyncScroll {
    fun addToSyncScrollGroup(recyclerView: RecyclerView)
}
