/*
 * Binds the load-all-contacts row, whose only job is to wire its button to the listener. The
 * handler is set again on every bind, and the clicked button view is passed to
 * onLoadAllContactsClick.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chat.view.adapter

import ru.jaltatec.teacherjournal.databinding.ItemLoadAllContactsBinding
import ru.jaltatec.teacherjournal.ui.communicatioin.chat.view.LoadAllContactsItem

class LoadAllContactsItemViewHolder(
    val viewBinding: ItemLoadAllContactsBinding,
    private val clickListener: ChatInfoItemClickListener
) : ChatInfoItemViewHolder<LoadAllContactsItem>(viewBinding.root) {

    override fun bindTo(chatInfoItem: LoadAllContactsItem, diff: List<Any>) {
        viewBinding.loadAllButton.setOnClickListener {
            clickListener.onLoadAllContactsClick(it)
        }
    }
}
