/*
 * Binds a footer row by showing the `FooterItem`'s text after `clearNulls`. If the item or its
 * text is null, the text view gets null, which a `TextView` shows as empty.
 */
package ru.jaltatec.teacherjournal.ui.important.view.adapter

import ru.jaltatec.teacherjournal.core.clearNulls
import ru.jaltatec.teacherjournal.core.view.BaseItemClickListener
import ru.jaltatec.teacherjournal.core.view.BaseItemHolder
import ru.jaltatec.teacherjournal.databinding.ItemFooterBinding
import ru.jaltatec.teacherjournal.ui.important.data.FooterItem

class FooterItemHolder(val viewBinding: ItemFooterBinding, private val clickListener: BaseItemClickListener) :
        BaseItemHolder<FooterItem>(viewBinding.root) {
    override fun bindTo(data: FooterItem?, position: Int?, totalSize: Int?) {
        viewBinding.text.text = data?.text?.clearNulls()
    }
}
