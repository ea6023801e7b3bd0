package ru.jaltatec.chat.main.v2

/** An open chat, personal or group, that messages are sent to. */
interface IConversation {
    val jid: String
    val isGroup: Boolean

    /** False when the message could not be sent (no connection). */
    fun sendMessage(text: String): Boolean

    /** Sends a correction of the own message messageId. */
    fun editMessage(messageId: String, text: String): Boolean

    /** Sends a correction that deletes the own message messageId. */
    fun deleteMessage(messageId: String)
}
