/*
 * Binds the "load more comments" row. Tapping anywhere on the row calls the listener given to the
 * constructor.
 */
package ru.jaltatec.teacherjournal.ui.group.post.view.adapter

import android.view.View
import ru.jaltatec.teacherjournal.core.view.BaseItemHolder
import ru.jaltatec.teacherjournal.databinding.ItemPostMoreCommentsBinding

class LoadMoreCommentsViewHolder(val viewBinding: ItemPostMoreCommentsBinding,
                                 val clickListener: ClickListener
) : BaseItemHolder<LoadMoreCommentsItem>(viewBinding.root) {

    interface ClickListener {
        fun onLoadMoreCommentsClick(view: View)
    }

    /**
     * The bound item carries no data, so it is ignored. Only the root's click listener is set.
     */
    override fun bindTo(data: LoadMoreCommentsItem?, position: Int?, totalSize: Int?) {
        viewBinding.root.setOnClickListener {
            clickListener.onLoadMoreCommentsClick(it)
        }
    }
}
