package ru.jaltatec.chat.main.v2

/**
 * Login to the chat server as the REST server hands it out: the user's jid and token (the XMPP
 * password), the XMPP domain, where the server listens and the domain of the group rooms.
 */
data class ConnectionCredentials(
    val jid: String,
    val token: String,
    val serviceName: String?,
    val hostName: String?,
    val tcpPort: Int,
    val mucHostName: String
)
