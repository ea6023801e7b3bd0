package ru.jaltatec.chat.data

import ru.jaltatec.chat.db.entity.ChatPresence
import ru.jaltatec.chat.db.entity.Contact

/**
 * A contact with the presence stored for its jid, if any.
 */
data class ContactWithPresence(
    val contact: Contact,
    val presence: ChatPresence?
)
