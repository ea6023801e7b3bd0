package ru.jaltatec.chat.data.responses

/**
 * The user's chat login (POST chat/credentials): the jid and token for SASL, the XMPP service
 * (domain) name and the hosts whose links are shown as attachments.
 */
data class ChatCredsResponse(
    val jid: String? = null,
    val token: String? = null,
    val serviceName: String? = null,
    val attachmentHosts: List<String>? = null
)
