/*
 * A row wrapping one contact with its presence, flagged when it is the user's own contact.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.members.view.adapter.data

import ru.jaltatec.chat.data.ContactWithPresence

data class MemberItemImpl(
    val data: ContactWithPresence,
    val isSelfContact: Boolean
): MemberItem {
    /**
     * Equal contact ids give equal itemIds, and distinct ids can still hash alike.
     */
    override val itemId: Long
        get() = data.contact.id.hashCode().toLong()
}
