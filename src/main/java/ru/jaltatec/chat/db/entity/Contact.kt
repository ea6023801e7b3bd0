package ru.jaltatec.chat.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable
import ru.jaltatec.chat.data.ChatInfo
import ru.jaltatec.chat.data.ChatInfoItem

/**
 * A person the user can write to (table "contacts"); also the author of messages.
 */
@Entity(tableName = "contacts")
data class Contact(
    @PrimaryKey override val jid: String,
    override val name: String?,
    override val shortName: String?,
    override val avatar: String?,
    override val avatarBackground: String?,
    val irrelevant: Boolean?,
    override val classTeacher: String?,
    override val type: String?,
    val sex: String?,
    val isCloseContact: Boolean?,
    val isKicked: Boolean?
) : ChatInfo, ChatInfoItem, Serializable {

    override var unreadMessagesCount: Int = 0

    /** Whether this contact is the class teacher of the chat shown. */
    var isClassTeacher: Boolean = false

    override val id: String get() = jid
}
