/*
 * Binds a first-level header row by writing the item's title into the layout's header text view; a
 * null item leaves that text empty.
 */
package ru.jaltatec.teacherjournal.core.view

import ru.jaltatec.teacherjournal.databinding.ItemHeaderBinding

class HeaderItemHolder(private val viewBinding: ItemHeaderBinding) : BaseItemHolder<HeaderItem1>(viewBinding.root) {

    override fun bindTo(data: HeaderItem1?, position: Int?, totalSize: Int?) {
        viewBinding.header.text = data?.title
    }
}
