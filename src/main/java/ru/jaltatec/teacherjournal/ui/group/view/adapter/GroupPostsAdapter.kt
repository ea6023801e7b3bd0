/*
 * Shows a list of BaseItem entries in a RecyclerView and asks for more data as the user nears the
 * end. getItemViewType passes each item's view type as the ordinal of its ViewType enum, and
 * onCreateViewHolder turns it back into the enum for ViewHolderFactory. A scroll listener, added
 * and removed with the RecyclerView, calls loadMoreCallback. displayItemsLoadingInProgress appends
 * or removes a progress row in the same items list the adapter binds from.
 */
package ru.jaltatec.teacherjournal.ui.group.view.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.jaltatec.teacherjournal.core.view.BaseItem
import ru.jaltatec.teacherjournal.core.view.BaseItemClickListener
import ru.jaltatec.teacherjournal.core.view.BaseItemHolder
import ru.jaltatec.teacherjournal.core.view.LoadMoreCallback
import ru.jaltatec.teacherjournal.core.view.ViewHolderFactory
import ru.jaltatec.teacherjournal.ui.important.data.ProgressItem

class GroupPostsAdapter(
    var items: ArrayList<BaseItem>,
    private val listener: BaseItemClickListener,
    private val visibleThreshold: Int = 25,
    private val loadMoreCallback: LoadMoreCallback
) : RecyclerView.Adapter<BaseItemHolder<BaseItem>>() {
    /**
     * A single kept instance, so the row appended by displayItemsLoadingInProgress can be found
     * again with indexOf when it is hidden.
     */
    private var progressItem = ProgressItem()
    private val scrollListener = ScrollListener()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(scrollListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Removing on detach keeps a RecyclerView that no longer shows this adapter from
        // triggering loadMore.
        recyclerView.removeOnScrollListener(scrollListener)
    }

    inner class ScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            (recyclerView.layoutManager as? LinearLayoutManager)?.let { layoutManager ->
                with(layoutManager) {
                    val totalItemCount = itemCount
                    val lastVisibleItem = findLastVisibleItemPosition()
                    // Fires once the last visible position is within visibleThreshold of the end.
                    // With 40 items, a threshold of 25 and last visible position 15, 40 <= 40, so
                    // loadMore receives items[15]. It can fire again on every further scroll
                    // event.
                    if (totalItemCount > 0 && totalItemCount <= lastVisibleItem + visibleThreshold) {
                        loadMoreCallback.loadMore(items[lastVisibleItem])
                    }
                }
            }
        }
    }

    fun displayItemsLoadingInProgress(visibility: Boolean) {
        if (visibility) {
            items.add(progressItem)
            notifyItemInserted(items.size - 1)
        } else {
            val position = items.indexOf(progressItem)
            if (position != -1) {
                items.removeAt(position)
                notifyItemRemoved(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseItemHolder<BaseItem> {
        val context = parent.context
        val type = BaseItem.ViewType.values()[viewType]

        return ViewHolderFactory.getViewHolderForItem(
            type,
            context,
            parent,
            listener,
        )
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int) = items[position].viewType.ordinal

    override fun onBindViewHolder(holder: BaseItemHolder<BaseItem>, position: Int) {
        val item = items[position]
        holder.bindTo(item)
    }
}
