/*
 * Feeds the members RecyclerView from a list of MemberItem values diffed by
 * MemberItemDiffCallback. Each item class maps to the ordinal of a MemberItem.Type as its view
 * type. onCreateViewHolder turns that ordinal back into the matching layout and holder. Binding
 * goes through MemberItemViewHolder.bindTo, which receives the DiffUtil payloads when a list
 * update supplies them.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.members.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import ru.jaltatec.teacherjournal.databinding.ItemMemberBinding
import ru.jaltatec.teacherjournal.databinding.ItemNoMembersBinding
import ru.jaltatec.teacherjournal.databinding.ItemShowAllMembersBinding
import ru.jaltatec.teacherjournal.ui.communicatioin.members.view.adapter.data.MemberItem
import ru.jaltatec.teacherjournal.ui.communicatioin.members.view.adapter.data.MemberItemImpl
import ru.jaltatec.teacherjournal.ui.communicatioin.members.view.adapter.data.NoMembersItem
import ru.jaltatec.teacherjournal.ui.communicatioin.members.view.adapter.data.ShowAllItem

class MembersAdapter(
    private val clickListener: MemberItemClickListener
) :
    ListAdapter<MemberItem, MemberItemViewHolder<MemberItem>>(
        MemberItemDiffCallback()
    ) {

    /**
     * The cast is unchecked because each holder is typed to its own item class. It holds only
     * while getItemViewType and this mapping pair the same classes with the same Type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MemberItemViewHolder<MemberItem> {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            MemberItem.Type.Member.ordinal -> {
                val binding = ItemMemberBinding.inflate(inflater, parent, false)
                MemberViewHolder(binding, clickListener) as MemberItemViewHolder<MemberItem>
            }
            MemberItem.Type.NoData.ordinal -> {
                val binding = ItemNoMembersBinding.inflate(inflater, parent, false)
                NoMembersViewHolder(binding) as MemberItemViewHolder<MemberItem>
            }
            MemberItem.Type.ShowAll.ordinal -> {
                val binding = ItemShowAllMembersBinding.inflate(inflater, parent, false)
                ShowAllMembersViewHolder(binding, clickListener) as MemberItemViewHolder<MemberItem>
            }
            else -> throw Throwable("unknown item $viewType")
        }
    }


    /**
     * Any item class other than the three handled ones throws. A new MemberItem subtype therefore
     * needs a case here and in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is MemberItemImpl -> MemberItem.Type.Member.ordinal
            is NoMembersItem -> MemberItem.Type.NoData.ordinal
            is ShowAllItem -> MemberItem.Type.ShowAll.ordinal
            else -> throw Throwable("unknown item ChatInfoItem")
        }
    }

    override fun onBindViewHolder(
        holder: MemberItemViewHolder<MemberItem>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // payloads is empty for a plain rebind, which MemberViewHolder treats as a full bind. For
        // a presence change it holds the Bundle built by MemberItemDiffCallback.
        val item = getItem(position)
        holder.bindTo(item, payloads)
    }

    override fun onBindViewHolder(holder: MemberItemViewHolder<MemberItem>, position: Int) {
        val item = getItem(position)
        // The call resolves to the base bindTo with its default null diff, not to
        // MemberViewHolder's one-argument overload, and both lead to a full bind.
        holder.bindTo(item)
    }
}
