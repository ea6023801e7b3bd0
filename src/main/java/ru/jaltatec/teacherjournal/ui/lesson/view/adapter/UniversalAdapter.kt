/*
 * RecyclerView adapter that shows every item in a row inflated from the same layout, through
 * ItemViewHolder, and hands one shared click listener to every holder it creates.
 */
package ru.jaltatec.teacherjournal.ui.lesson.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.jaltatec.teacherjournal.databinding.ItemMarkTypeSystemBinding

/**
 * Reassigning items does not refresh the list by itself; the RecyclerView picks up the change only
 * after a notify call.
 */
class UniversalAdapter<T>(var items: List<T>, private val clickListener: ItemClickListener<T>) : RecyclerView.Adapter<ItemViewHolder<T>>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemViewHolder(
            ItemMarkTypeSystemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            clickListener
        )

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ItemViewHolder<T>, pos: Int) {
        holder.bindTo(items[pos])
    }
}
