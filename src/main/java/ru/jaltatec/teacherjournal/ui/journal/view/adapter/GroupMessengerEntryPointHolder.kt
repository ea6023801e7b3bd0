/*
 * Binds a messenger entry point row to its single button, which shows the item's text and reports
 * clicks to the shared listener.
 */
package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import ru.jaltatec.teacherjournal.core.view.BaseItemClickListener
import ru.jaltatec.teacherjournal.core.view.BaseItemHolder
import ru.jaltatec.teacherjournal.databinding.ItemGroupMessengerEntryPointBinding

class GroupMessengerEntryPointHolder(val viewBinding: ItemGroupMessengerEntryPointBinding, val clickListener: BaseItemClickListener): BaseItemHolder<GroupMessengerEntryPointItem>(viewBinding.root) {
    override fun bindTo(data: GroupMessengerEntryPointItem?, position: Int?, totalSize: Int?) {
        // The listener is set again on every bind, so a recycled holder reports the item it shows
        // now, not the one it showed before.
        viewBinding.goToClassChatButton.setOnClickListener {
            clickListener.baseItemClicked(data, viewBinding.goToClassChatButton)
        }
        // A null item leaves the button with no text and makes clicks pass null.
        viewBinding.goToClassChatButton.text = data?.buttonText
    }
}
