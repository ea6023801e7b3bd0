package ru.jaltatec.chat.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * Last known presence of a jid (table "presence"), stored as the XMPP presence type name
 * ("available", "unavailable").
 */
@Entity(tableName = "presence")
data class ChatPresence(
    @PrimaryKey val jid: String,
    val presence: String?
) : Serializable {

    val isOnline: Boolean get() = presence == "available"
}
