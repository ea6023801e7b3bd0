/*
 * Binds a header row with a title and an action label, and passes taps on the action to the click
 * listener together with the bound item.
 */
package ru.jaltatec.teacherjournal.ui.important.data

import ru.jaltatec.teacherjournal.core.view.BaseItemClickListener
import ru.jaltatec.teacherjournal.core.view.BaseItemHolder
import ru.jaltatec.teacherjournal.databinding.ItemHeaderWithActionBinding

class HeaderItemWithActionHolder(
private val viewBinding: ItemHeaderWithActionBinding,
private val listener: BaseItemClickListener
) : BaseItemHolder<HeaderWithActionItem>(viewBinding.root) {

    override fun bindTo(data: HeaderWithActionItem?, position: Int?, totalSize: Int?) {
        viewBinding.header.text = data?.text
        viewBinding.action.text = data?.action

        // The listener is set again on each bind, so a recycled view reports the item it currently
        // shows.
        viewBinding.action.setOnClickListener {
            listener.baseItemClicked(data, it)
        }
    }
}
