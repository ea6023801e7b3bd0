/*
 * Shows a feed of `BaseItem`s in a `ListAdapter`, which diffs each submitted list against the last
 * with `BaseItemDiffCallback`. Each item's view type is its `ViewType` ordinal, and
 * `onCreateViewHolder` turns that back into an enum value for `ViewHolderFactory`. One
 * `ProgressItem` is added to or removed from the current list to show loading. While the adapter
 * is attached to a `RecyclerView`, a scroll listener asks `loadMoreCallback` for more items once
 * the last visible row is near the end.
 */
package ru.jaltatec.teacherjournal.ui.important.view.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import ru.jaltatec.teacherjournal.core.view.BaseItem
import ru.jaltatec.teacherjournal.core.view.BaseItemClickListener
import ru.jaltatec.teacherjournal.core.view.BaseItemDiffCallback
import ru.jaltatec.teacherjournal.core.view.BaseItemHolder
import ru.jaltatec.teacherjournal.core.view.LoadMoreCallback
import ru.jaltatec.teacherjournal.core.view.ViewHolderFactory
import ru.jaltatec.teacherjournal.ui.important.data.ProgressItem

class ImportantAdapter(private val listener: BaseItemClickListener,
                       val loadMoreCallback: LoadMoreCallback,
                       val visibleThreshold: Int = 5) :
        ListAdapter<BaseItem, BaseItemHolder<BaseItem>>(BaseItemDiffCallback()) {

    private val scrollListener = ScrollListener()
    /**
     * A single instance is kept so that `currentList - progressItem` removes the row that
     * `currentList + progressItem` added. If `visible = true` is passed twice, the row is added
     * twice, and a later `minus` removes only the first copy.
     */
    private var progressItem = ProgressItem()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(scrollListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerView.removeOnScrollListener(scrollListener)
    }

    fun displayItemsLoadingInProgress(visible: Boolean) {
        // currentList is read-only: a new list goes in, and the adapter's diff notifies the row.
        if (visible) {
            submitList(currentList + progressItem)
        } else {
            submitList(currentList - progressItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseItemHolder<BaseItem> {
        val context = parent.context
        // This only works while `getItemViewType` returns `ordinal`, because `values()[viewType]`
        // is its exact inverse.
        return ViewHolderFactory.getViewHolderForItem(BaseItem.ViewType.values()[viewType], context, parent, listener) as BaseItemHolder<BaseItem>
    }

    override fun getItemViewType(position: Int): Int {
        return currentList[position].viewType.ordinal
    }

    override fun onBindViewHolder(holder: BaseItemHolder<BaseItem>, position: Int) {
        holder.bindTo(currentList[position])
    }

    inner class ScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Any other layout manager never triggers `loadMore`. Grid layouts still qualify,
            // since `GridLayoutManager` extends `LinearLayoutManager`.
            if (recyclerView.layoutManager !is LinearLayoutManager)
                return
            val manager = recyclerView.layoutManager as LinearLayoutManager

            val totalItemCount = manager.itemCount
            val lastVisibleItem = manager.findLastVisibleItemPosition()

            // For example, with a threshold of 5, 20 items and last visible position 15, the test
            // is 20 <= 20, so `loadMore` receives the item at position 15. The check runs on every
            // scroll event, so `loadMore` can be called many times for the same position.
            if (totalItemCount > 0 && totalItemCount <= visibleThreshold + lastVisibleItem)
                loadMoreCallback.loadMore(currentList[lastVisibleItem])
        }
    }

}
