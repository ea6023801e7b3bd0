/*
 * Holds the static "contacts not found" row. bindTo sets nothing, so the layout shows as inflated
 * whatever the item or diff payloads are.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chat.view.adapter

import ru.jaltatec.teacherjournal.databinding.ItemContactsNotFoundBinding
import ru.jaltatec.teacherjournal.ui.communicatioin.chat.view.ContactNotFoundItem

class ContactNotFoundItemViewHolder(
    val viewBinding: ItemContactsNotFoundBinding
) : ChatInfoItemViewHolder<ContactNotFoundItem>(viewBinding.root) {

    override fun bindTo(
        chatInfoItem: ContactNotFoundItem,
        diff: List<Any>
    ) {
    }
}
