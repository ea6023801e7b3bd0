/*
 * Binds the row that leads to the full member list. It fills the more_ string with the item's
 * count and sends row clicks to the listener's showAllMembersClick.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.members.view.adapter

import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.getContext
import ru.jaltatec.teacherjournal.databinding.ItemShowAllMembersBinding
import ru.jaltatec.teacherjournal.ui.communicatioin.members.view.adapter.data.ShowAllItem

class ShowAllMembersViewHolder(
    val viewBinding: ItemShowAllMembersBinding,
    private val clickListener: MemberItemClickListener
) : MemberItemViewHolder<ShowAllItem>(viewBinding.root) {
    override fun bindTo(item: ShowAllItem, diff: List<Any>?) {
        viewBinding.apply {
            moreTextView.text = getContext().getString(R.string.more_, item.count)
            root.setOnClickListener { clickListener.showAllMembersClick(this.root) }
        }
    }
}
