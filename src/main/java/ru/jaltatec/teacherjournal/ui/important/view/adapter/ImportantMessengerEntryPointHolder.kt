/*
 * Binds a messenger entry-point row. The button shows the wrapper's entry-point text, and a tap
 * hands the wrapper and the button to the click listener.
 */
package ru.jaltatec.teacherjournal.ui.important.view.adapter

import ru.jaltatec.teacherjournal.core.view.BaseItemClickListener
import ru.jaltatec.teacherjournal.core.view.BaseItemHolder
import ru.jaltatec.teacherjournal.databinding.ItemGroupMessengerEntryPointBinding
import ru.jaltatec.teacherjournal.ui.important.data.ImportantMessengerEntryPointWrapper

class ImportantMessengerEntryPointHolder(
    val viewBinding: ItemGroupMessengerEntryPointBinding,
    val clickListener: BaseItemClickListener
) : BaseItemHolder<ImportantMessengerEntryPointWrapper>(viewBinding.root) {
    override fun bindTo(
        data: ImportantMessengerEntryPointWrapper?,
        position: Int?,
        totalSize: Int?
    ) {
        // The click listener is set again on every bind, so a recycled holder always reports the
        // data of its current bind, even when that data is null.
        viewBinding.goToClassChatButton.setOnClickListener {
            clickListener.baseItemClicked(data, viewBinding.goToClassChatButton)
        }
        viewBinding.goToClassChatButton.text = data?.messengerEntryPoint?.text
    }
}
