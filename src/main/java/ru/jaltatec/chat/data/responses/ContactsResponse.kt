package ru.jaltatec.chat.data.responses

import ru.jaltatec.chat.db.entity.Contact

/**
 * A page of people the user can write to (GET chat/closecontacts, chat/contactlist?fromJid=).
 */
data class ContactsResponse(val contacts: List<Contact>? = null)
