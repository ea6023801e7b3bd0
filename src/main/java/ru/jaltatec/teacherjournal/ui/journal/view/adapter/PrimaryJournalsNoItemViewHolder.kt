package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import ru.jaltatec.teacherjournal.core.view.BaseItemHolder
import ru.jaltatec.teacherjournal.databinding.ItemPrimaryJournalsNoDataBinding

/**
 * The placeholder of the subject journals list when the teacher has none; the message is the
 * layout's own text.
 */
class PrimaryJournalsNoItemViewHolder(val viewBinding: ItemPrimaryJournalsNoDataBinding) :
    BaseItemHolder<PrimaryJournalsNoItem>(viewBinding.root) {

    override fun bindTo(data: PrimaryJournalsNoItem?, position: Int?, totalSize: Int?) = Unit
}
