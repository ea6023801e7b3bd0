package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import ru.jaltatec.teacherjournal.core.view.BaseItemHolder
import ru.jaltatec.teacherjournal.databinding.ItemSelectVerticalDividerBinding

/**
 * The divider between groups of values in the mark picker; it shows nothing of its own.
 */
class VerticalDividerHolder(val viewBinding: ItemSelectVerticalDividerBinding) :
    BaseItemHolder<VerticalDivider>(viewBinding.root) {

    override fun bindTo(data: VerticalDivider?, position: Int?, totalSize: Int?) = Unit
}
