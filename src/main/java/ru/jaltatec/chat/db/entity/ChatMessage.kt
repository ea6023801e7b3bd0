package ru.jaltatec.chat.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * A stored chat message (table "messages"). A personal message keeps `group` empty; a group
 * message holds the room jid there. A correction (edit or deletion) of another message carries
 * that message's id in `destinationMessageId`.
 */
@Entity(tableName = "messages")
data class ChatMessage(
    @PrimaryKey val id: String,
    val extId: String?,
    val group: String?,
    val from: String?,
    val to: String?,
    val createdDateTime: Long?,
    var isViewed: Boolean?,
    val text: String?,
    val isSystem: Boolean?,
    val updatedDateTime: Long?,
    val destinationMessageId: String?,
    val isOutgoing: Boolean?,
    val sentState: String?
) : Serializable {

    val isIncoming: Boolean get() = isOutgoing != true
}
