package ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.view.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Base holder for the weekly journal's main list; subclasses render one item in bindTo.
 */
abstract class MainViewHolder<T>(val view: View) : RecyclerView.ViewHolder(view) {

    abstract fun bindTo(data: T)
}
