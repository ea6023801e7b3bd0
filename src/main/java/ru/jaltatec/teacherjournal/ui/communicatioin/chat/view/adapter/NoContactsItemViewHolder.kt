/*
 * Holds the static no-contacts row. bindTo sets nothing, so the inflated layout shows unchanged
 * for every item.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chat.view.adapter

import ru.jaltatec.teacherjournal.databinding.ItemNoContactsBinding
import ru.jaltatec.teacherjournal.ui.communicatioin.chat.view.NoContactsItem

class NoContactsItemViewHolder(
    val binding: ItemNoContactsBinding
) : ChatInfoItemViewHolder<NoContactsItem>(binding.root) {

    override fun bindTo(
        chatInfoItem: NoContactsItem,
        diff: List<Any>
    ) {
    }
}
