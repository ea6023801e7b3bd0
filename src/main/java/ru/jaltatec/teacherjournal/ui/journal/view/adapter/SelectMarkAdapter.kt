/*
 * Feeds a fixed, possibly null list of BaseItem rows to a RecyclerView, building holders through
 * ViewHolderFactory by view type and giving each the MarkDialogCallback. Log entry rows also
 * receive the logEntryExists flag when bound. Attaching the adapter scrolls the list to near its
 * last VerticalDivider.
 */
package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.absoluteValue
import ru.jaltatec.teacherjournal.core.view.BaseItem
import ru.jaltatec.teacherjournal.core.view.BaseItemHolder
import ru.jaltatec.teacherjournal.core.view.ViewHolderFactory
import ru.jaltatec.teacherjournal.ui.journal.view.dialog.MarkDialogCallback

class SelectMarkAdapter(
    private val items: ArrayList<BaseItem>?,
    private val dialogCallback: MarkDialogCallback,
    private val logEntryExists:Boolean = false
) : RecyclerView.Adapter<BaseItemHolder<BaseItem>>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseItemHolder<BaseItem> {
        // View types are BaseItem.ViewType ordinals produced by getItemViewType, so this lookup
        // reverses that mapping; a null item or null list yields 0, the first constant.
        val type = BaseItem.ViewType.values()[viewType]
        return ViewHolderFactory.getViewHolderForItem(
            type,
            parent.context,
            parent,
            dialogCallback
        )
    }

    override fun getItemViewType(position: Int): Int {
        return items?.get(position)?.viewType?.ordinal ?: 0
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: BaseItemHolder<BaseItem>, position: Int) {
        val item = items?.get(position)
        // The cast expects the factory to have built a LogEntryItemHolder for a LogEntryItem's
        // view type.
        if(item is LogEntryItem){
            (holder as LogEntryItemHolder).bindTo(item,logEntryExists)
        }else {
            holder.bindTo(item)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        swipeToDivider(recyclerView)
    }

    // Scrolls to a position a few items before the last vertical divider
    private fun swipeToDivider(recyclerView: RecyclerView) {
        val divider = items?.lastOrNull { item -> item is VerticalDivider }
        val scrollTo =
            (items?.lastIndexOf(divider) ?:0) - 4
        // Example: a divider at index 10 gives 6; one at index 2 gives -2, which absoluteValue
        // turns into 2. With no divider, lastIndexOf returns -1, so -5 becomes 5.
        recyclerView.scrollToPosition(scrollTo.absoluteValue)
    }
}
