package ru.jaltatec.chat.data

import android.net.Uri
import java.io.Serializable
import ru.jaltatec.chat.db.entity.ChatMessage
import ru.jaltatec.chat.db.entity.Contact
import ru.jaltatec.chat.db.entity.StashedMessage

/**
 * A message with what the chat database relates to it: its author (the contact whose jid is the
 * sender, at most one), its stash entry and its corrections (messages whose destinationMessageId
 * is this message's id). The newest correction gives the text shown; a correction with the text
 * [DELETED_MESSAGE_TEXT] deletes the message.
 */
data class ChatMessageWithAuthor(
    val message: ChatMessage,
    val authors: List<Contact>,
    val stashedMessages: List<StashedMessage>,
    val responses: List<ChatMessage>
) : Serializable {

    val author: Contact? get() = authors.firstOrNull()

    val isStashed: Boolean get() = stashedMessages.isNotEmpty()

    val isChanged: Boolean get() = responses.isNotEmpty()

    val isDeleted: Boolean get() = correctedText == DELETED_MESSAGE_TEXT

    private val correctedText: String
        get() = (responses.maxWithOrNull(compareBy({ it.createdDateTime ?: 0 }, { it.updatedDateTime ?: 0 }))
            ?: message).text.orEmpty()

    /** Lines of the shown text that are links to a trusted host: the message's attachments. */
    fun getAttachmentLinks(trustedHosts: List<String>): List<String> =
        correctedText.lines().map { it.trim() }.filter { isAttachmentLink(it, trustedHosts) }

    fun getCorrectedTextWithoutAttachments(trustedHosts: List<String>): String =
        correctedText.lines().filterNot { isAttachmentLink(it.trim(), trustedHosts) }.joinToString("\n").trim()

    private fun isAttachmentLink(line: String, trustedHosts: List<String>): Boolean =
        line.isNotEmpty() && Uri.parse(line).host in trustedHosts

    companion object {
        const val DELETED_MESSAGE_TEXT = "#message_deleted#"
    }
}
