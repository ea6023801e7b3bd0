/*
 * Receives clicks from member rows and from the row that opens the full member list.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.members.view.adapter

import android.view.View
import ru.jaltatec.chat.db.entity.Contact

interface MemberItemClickListener {
    fun contactClick(view: View, contact: Contact)

    fun showAllMembersClick(view: View)
}
