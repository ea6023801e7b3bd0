package ru.jaltatec.chat.data.responses

import ru.jaltatec.chat.db.entity.Contact

/**
 * Answer of POST chat/contacts/enrich: the jids the server knows, and a person or room for each.
 */
data class ChatsResponse(
    val jidList: List<String>? = null,
    val contacts: List<Contact>? = null
)
