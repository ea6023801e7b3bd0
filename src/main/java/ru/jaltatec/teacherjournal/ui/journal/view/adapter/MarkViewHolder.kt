/*
 * Shows one Mark as a selectable button. The button text is the mark value, and
 * MarkBackgroundFactory picks the background from the mark. Each bind replaces the click listener
 * so that a recycled holder reports its current item.
 */
package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import ru.jaltatec.teacherjournal.core.app.getContext
import ru.jaltatec.teacherjournal.core.network.models.Mark
import ru.jaltatec.teacherjournal.core.view.BaseItemClickListener
import ru.jaltatec.teacherjournal.core.view.BaseItemHolder
import ru.jaltatec.teacherjournal.core.view.MarkBackgroundFactory
import ru.jaltatec.teacherjournal.databinding.ItemSelectMarkBinding

class MarkViewHolder(val viewBinding: ItemSelectMarkBinding,
                     private val clickListener: BaseItemClickListener) : BaseItemHolder<Mark>(viewBinding.root) {

    override fun bindTo(data: Mark?, position: Int?, totalSize: Int?) {
        viewBinding.root.text = data?.value
        viewBinding.root.setBackgroundDrawable(
                MarkBackgroundFactory.getMarkBackground(viewBinding.getContext(), data, true)
        )
        // The listener receives the bound Mark, which may be null when bindTo was given null.
        viewBinding.root.setOnClickListener {
            clickListener.baseItemClicked(data)
        }
    }

}
