/*
 * Callbacks a chat list row invokes: opening a chat, opening a contact, or asking to load every
 * contact.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chat.view.adapter

import android.view.View
import ru.jaltatec.chat.data.ChatWithMessages
import ru.jaltatec.chat.db.entity.Contact

interface ChatInfoItemClickListener {
    fun chatClick(view: View, chat: ChatWithMessages)
    fun contactClick(view: View, contact: Contact)
    fun onLoadAllContactsClick(view: View)
}
