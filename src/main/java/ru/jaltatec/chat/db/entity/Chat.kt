package ru.jaltatec.chat.db.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.io.Serializable
import ru.jaltatec.chat.data.ChatInfo

/**
 * A chat of the user (table "chats"): a personal chat with a contact or a group chat (room).
 */
@Entity(tableName = "chats")
data class Chat(
    @PrimaryKey override val jid: String,
    override val name: String?,
    override val shortName: String?,
    override val avatar: String?,
    override val avatarBackground: String?,
    val irrelevant: Boolean?,
    override val type: String?,
    override val classTeacher: String?,
    val sex: String?,
    override val unreadMessagesCount: Int,
    val isKicked: Boolean?
) : ChatInfo, Serializable {

    /** Jids of the group's members; not stored in "chats", filled from "chat_members". */
    @Ignore
    var members: MutableSet<String> = mutableSetOf()
}
