/*
 * Adapts a list of mixed BaseItem rows for the journal keys screen. Each item's ViewType ordinal
 * serves as the RecyclerView view type, and ViewHolderFactory turns that ordinal back into a
 * holder. The single click listener is handed to every holder created.
 */
package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import ru.jaltatec.teacherjournal.core.view.BaseItem
import ru.jaltatec.teacherjournal.core.view.BaseItemDiffCallback
import ru.jaltatec.teacherjournal.core.view.BaseItemHolder
import ru.jaltatec.teacherjournal.core.view.ViewHolderFactory

class GroupJournalKeysAdapter(private val clickListener: JournalKeyClickListener): ListAdapter<BaseItem, BaseItemHolder<BaseItem>>(BaseItemDiffCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseItemHolder<BaseItem> {
        // values()[viewType] reverses the ordinal from getItemViewType, so the two methods must
        // keep using the same enum.
        return ViewHolderFactory.getViewHolderForItem(BaseItem.ViewType.values()[viewType], parent.context, parent, clickListener)
    }

    override fun onBindViewHolder(holder: BaseItemHolder<BaseItem>, position: Int) {
        // The content is new each time submitList runs, with BaseItemDiffCallback working out
        // which rows changed.
        holder.bindTo(getItem(position))
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType.ordinal
    }
}
