package ru.jaltatec.chat.data

import ru.jaltatec.chat.db.entity.Chat
import ru.jaltatec.chat.db.entity.ChatPresence

/**
 * A chat with its messages as the chat database relates them: incoming (sent from the chat's
 * jid), outgoing (sent to it) and group (posted in the room) messages, and the presence of its jid.
 */
class ChatWithMessages : ChatInfoItem {
    lateinit var chat: Chat
    var incoming: List<ChatMessageWithAuthor> = emptyList()
    var outgoing: List<ChatMessageWithAuthor> = emptyList()
    var group: List<ChatMessageWithAuthor> = emptyList()
    var presence: ChatPresence? = null

    override val id: String get() = chat.jid

    /** The newest message of the chat, corrections left aside; personal chats count only personal messages. */
    val lastMessage: ChatMessageWithAuthor?
        get() = (if (chat.isGroupChat) group else (incoming + outgoing).filter { it.message.group.isNullOrEmpty() })
            .filter { it.message.destinationMessageId.isNullOrEmpty() }
            .maxWithOrNull(compareBy({ it.message.createdDateTime ?: 0 }, { it.message.updatedDateTime ?: 0 }))

    override fun equals(other: Any?): Boolean = other is ChatWithMessages && other.chat == chat &&
        other.incoming == incoming && other.outgoing == outgoing && other.group == group && other.presence == presence

    override fun hashCode(): Int = listOf(chat, incoming, outgoing, group, presence).hashCode()
}
