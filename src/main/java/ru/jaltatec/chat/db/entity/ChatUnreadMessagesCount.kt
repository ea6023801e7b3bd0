package ru.jaltatec.chat.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Number of unread messages of one chat (table "unread_count").
 */
@Entity(tableName = "unread_count")
data class ChatUnreadMessagesCount(
    @PrimaryKey val jid: String,
    val count: Int
)
