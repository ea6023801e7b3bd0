package ru.jaltatec.teacherjournal.ui.group.post.view.adapter

import ru.jaltatec.teacherjournal.core.view.BaseItemHolder
import ru.jaltatec.teacherjournal.databinding.ItemLoadMoreProgressBinding
import ru.jaltatec.teacherjournal.ui.important.data.ProgressItem

/**
 * The spinner row shown at the end of a paged list while the next page loads; it has nothing to bind.
 */
class ProgressItemHolder(val viewBinding: ItemLoadMoreProgressBinding) :
    BaseItemHolder<ProgressItem>(viewBinding.root) {

    override fun bindTo(data: ProgressItem?, position: Int?, totalSize: Int?) = Unit
}
