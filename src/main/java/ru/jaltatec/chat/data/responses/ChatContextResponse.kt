package ru.jaltatec.chat.data.responses

/**
 * Where the chat server is (GET chat/context): its host and TCP port and the MUC Light service of
 * the group rooms.
 */
data class ChatContextResponse(
    val hostName: String? = null,
    val tcpPort: Int = 0,
    val mucHostName: String? = null
)
