package ru.jaltatec.teacherjournal.core.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows any [BaseItem] list with the holders of [ViewHolderFactory]; clicks go to [listener].
 * Assigning [items] does not notify: callers dispatch a diff or notify themselves.
 */
class BaseItemAdapter(
    var items: List<BaseItem>,
    private val listener: BaseItemClickListener
) : RecyclerView.Adapter<BaseItemHolder<BaseItem>>() {

    override fun getItemViewType(position: Int): Int = items[position].viewType.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseItemHolder<BaseItem> =
        ViewHolderFactory.getViewHolderForItem(BaseItem.ViewType.values()[viewType], parent.context, parent, listener)

    override fun onBindViewHolder(holder: BaseItemHolder<BaseItem>, position: Int) {
        holder.bindTo(items[position], position, itemCount)
    }

    override fun getItemCount(): Int = items.size
}
