/*
 * Shows a mixed list of BaseItem rows in a RecyclerView. getItemViewType reports each item's
 * ViewType ordinal, and onCreateViewHolder maps that ordinal to one of three holders.
 * onBindViewHolder then hands the item at that position to the holder's bindTo.
 */
package ru.jaltatec.esiaauthorizator.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.jaltatec.esiaauthorizator.data.BaseItem
import ru.jaltatec.esiaauthorizator.databinding.ItemEsiaRegionBinding
import ru.jaltatec.esiaauthorizator.databinding.ItemLinkedUserBinding
import ru.jaltatec.esiaauthorizator.databinding.ItemStylableTextBinding

/**
 * items is a plain var with no setter logic, so assigning a new list does not notify the adapter.
 * The caller has to trigger the refresh. The region and linked-user holders share one
 * clickListener.
 */
class BaseItemAdapter(var items: List<BaseItem>, private val clickListener: BaseItemClickListener)
    : RecyclerView.Adapter<BaseItemViewHolder<BaseItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder<BaseItem> {
        val inflater = LayoutInflater.from(parent.context)
        // Each holder is typed to its own item class, so the result is cast to the shared BaseItem
        // type. This relies on an item's viewType matching the holder picked here: a
        // StyleableTextItem reports ViewType.StyleableTextItem and gets StylableTextItemHolder.
        // Any other ordinal throws.
        return when (viewType) {
            BaseItem.ViewType.EsiaRegion.ordinal -> {
                EsiaRegionItemHolder(ItemEsiaRegionBinding.inflate(inflater, parent, false), clickListener)
            }
            BaseItem.ViewType.StyleableTextItem.ordinal -> {
                StylableTextItemHolder(ItemStylableTextBinding.inflate(inflater, parent, false))
            }
            BaseItem.ViewType.LinkedUser.ordinal -> {
                LinkedUserItemHolder(ItemLinkedUserBinding.inflate(inflater, parent, false), clickListener)
            }
            else -> throw Throwable("unknown view type $viewType")
        } as BaseItemViewHolder<BaseItem>
    }

    override fun getItemViewType(position: Int): Int {
        // The enum ordinal serves as the view type id on both sides, so the ids stay consistent
        // even if the enum is reordered.
        return items[position].viewType.ordinal
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: BaseItemViewHolder<BaseItem>, position: Int) {
        holder.bindTo(items[position])
    }
}
