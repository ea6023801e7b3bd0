package ru.jaltatec.chat.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * A message the user hid locally (table "stashed_messages"); `id` is the hidden message's id.
 */
@Entity(tableName = "stashed_messages")
data class StashedMessage(
    @PrimaryKey val id: String,
    val createdDateTime: Long?
) : Serializable {

    constructor(message: ChatMessage) : this(message.id, message.createdDateTime)
}
