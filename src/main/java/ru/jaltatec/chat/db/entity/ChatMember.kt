package ru.jaltatec.chat.db.entity

import androidx.room.Entity

/**
 * One member of a group chat (table "chat_members").
 */
@Entity(tableName = "chat_members", primaryKeys = ["chatJid", "memberJid"])
data class ChatMember(
    val chatJid: String,
    val memberJid: String
)
