/*
 * Adapter for the mixed schedule list: each item's view type enum ordinal serves as the
 * RecyclerView view type and is turned back into the enum so ViewHolderFactory can build the
 * matching holder, wired to the shared click listener. items is a var, so whoever swaps the list
 * must also notify the adapter.
 */
package ru.jaltatec.teacherjournal.ui.schedule.view.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.jaltatec.teacherjournal.core.view.BaseItem
import ru.jaltatec.teacherjournal.core.view.BaseItemClickListener
import ru.jaltatec.teacherjournal.core.view.BaseItemHolder
import ru.jaltatec.teacherjournal.core.view.ViewHolderFactory

class ScheduleAdapter(
    var items: List<BaseItem>,
    private val listener: BaseItemClickListener
) : RecyclerView.Adapter<BaseItemHolder<BaseItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseItemHolder<BaseItem> {
        return ViewHolderFactory.getViewHolderForItem(
            BaseItem.ViewType.values()[viewType],
            parent.context,
            parent,
            listener
        )
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType.ordinal
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: BaseItemHolder<BaseItem>, pos: Int) {
        holder.bindTo(items[pos])
    }


}
