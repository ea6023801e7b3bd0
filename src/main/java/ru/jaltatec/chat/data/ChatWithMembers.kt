package ru.jaltatec.chat.data

import ru.jaltatec.chat.db.entity.Chat
import ru.jaltatec.chat.db.entity.ChatMember

/**
 * A chat with its member rows from "chat_members".
 */
class ChatWithMembers {
    lateinit var chat: Chat
    var members: List<ChatMember>? = null
}
