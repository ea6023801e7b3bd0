package ru.jaltatec.chat.main.v2

import org.jivesoftware.smackx.muclight.MUCLightAffiliation
import org.jxmpp.jid.Jid
import ru.jaltatec.chat.data.ChatMessageWithAuthor

/** A MUC Light group room jid. */
class GroupConversation internal constructor(
    override val jid: String,
    private val dispatcher: ChatDispatcher
) : IConversation {

    override val isGroup: Boolean = true

    /**
     * The room's affiliations as the server tells them now; throws when the user is no member or
     * there is no connection.
     */
    val members: Map<Jid, MUCLightAffiliation> get() = dispatcher.roomAffiliations(jid)

    override fun sendMessage(text: String): Boolean = dispatcher.send(this, text, null)

    override fun editMessage(messageId: String, text: String): Boolean = dispatcher.send(this, text, messageId)

    override fun deleteMessage(messageId: String) {
        dispatcher.send(this, ChatMessageWithAuthor.DELETED_MESSAGE_TEXT, messageId)
    }
}
