/*
 * Tells the members list's DiffUtil how to match rows and what changed in them. Rows are matched
 * by itemId and count as unchanged only when the old and new items are equal. When a member row's
 * presence changes, a Bundle payload lets MemberViewHolder redraw only the online marker.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.members.view.adapter

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import ru.jaltatec.teacherjournal.ui.communicatioin.members.view.adapter.data.MemberItem
import ru.jaltatec.teacherjournal.ui.communicatioin.members.view.adapter.data.MemberItemImpl

class MemberItemDiffCallback :
    DiffUtil.ItemCallback<MemberItem>() {
    override fun areItemsTheSame(
        oldItem: MemberItem,
        newItem: MemberItem
    ): Boolean =
        oldItem.itemId == newItem.itemId

    override fun areContentsTheSame(
        oldItem: MemberItem,
        newItem: MemberItem
    ): Boolean =
        oldItem == newItem

    override fun getChangePayload(oldItem: MemberItem, newItem: MemberItem): Any? {
        // Only member rows can produce a payload. Other item types fall back to the default, which
        // returns null and leads to a full rebind.
        return when (oldItem) {
            is MemberItemImpl ->
                getChangePayLoad(newItem as MemberItemImpl, oldItem).takeIf { !it.isEmpty() }
            else ->
                super.getChangePayload(oldItem, newItem)
        }
    }

    /**
     * Only a presence change fills the payload; otherwise the Bundle is empty and no payload is
     * sent, so the row is rebound in full.
     */
    private fun getChangePayLoad(newItem: MemberItemImpl, oldItem: MemberItemImpl): Bundle {
        val diff = Bundle()
        if (newItem.data.presence != oldItem.data.presence) {
            diff.putSerializable(PRESENCE_EXTRA, newItem.data.presence)
            // The self flag goes with the presence because bindPresence keeps the marker visible
            // for the user's own row whatever the presence says.
            diff.putBoolean(SELF_CONTACT_EXTRA, newItem.isSelfContact)
        }
        return diff
    }

    companion object {
        const val PRESENCE_EXTRA = "presence"
        const val SELF_CONTACT_EXTRA = "selfContact"
    }

}
