/*
 * Each send, edit or delete goes to the shared ChatDispatcher, which is given this conversation so
 * it knows the target jid.
 */
package ru.jaltatec.chat.main.v2

import ru.jaltatec.chat.data.ChatMessageWithAuthor

/** A 1:1 chat with the person jid. */
class PersonalConversation internal constructor(
    override val jid: String,
    private val dispatcher: ChatDispatcher
) : IConversation {

    override val isGroup: Boolean = false

    override fun sendMessage(text: String): Boolean = dispatcher.send(this, text, null)

    /**
     * This is the same send call as sendMessage, but the non-null messageId marks it as a
     * correction of that message.
     */
    override fun editMessage(messageId: String, text: String): Boolean = dispatcher.send(this, text, messageId)

    /**
     * A deletion is sent as a correction whose text is the DELETED_MESSAGE_TEXT marker, and the
     * Boolean result of send is dropped.
     */
    override fun deleteMessage(messageId: String) {
        dispatcher.send(this, ChatMessageWithAuthor.DELETED_MESSAGE_TEXT, messageId)
    }
}
