/*
 * Holder for the row shown when there are no members. Its layout is static, so binding sets
 * nothing and ignores payloads.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.members.view.adapter

import ru.jaltatec.teacherjournal.databinding.ItemNoMembersBinding
import ru.jaltatec.teacherjournal.ui.communicatioin.members.view.adapter.data.NoMembersItem

class NoMembersViewHolder(val viewHolder: ItemNoMembersBinding) :
    MemberItemViewHolder<NoMembersItem>(viewHolder.root) {
    override fun bindTo(item: NoMembersItem, diff: List<Any>?) {}
}
