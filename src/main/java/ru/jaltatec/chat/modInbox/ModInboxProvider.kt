package ru.jaltatec.chat.modInbox

import org.jivesoftware.smack.packet.ExtensionElement
import org.jivesoftware.smack.packet.IQ
import org.jivesoftware.smack.provider.ExtensionElementProvider
import org.jivesoftware.smack.util.XmlStringBuilder
import org.xmlpull.v1.XmlPullParser

/**
 * Parses the `<result xmlns='erlang-solutions.com:xmpp:inbox:0'>` element of an inbox answer (one
 * conversation: its unread count and last message) with [ModInboxDeserializer].
 */
class ModInboxProvider : ExtensionElementProvider<ModInboxProvider.Result>() {

    override fun parse(parser: XmlPullParser, initialDepth: Int): Result = ModInboxDeserializer.deserialize(parser)

    /** One inbox entry: the query it answers, the unread count, the last message and its time stamp. */
    class Result : ExtensionElement {
        var queryId: String? = null
        var unread: String? = null
        var stamp: String? = null
        var message: Message? = null

        override fun getElementName(): String = ELEMENT

        override fun getNamespace(): String = NAMESPACE

        override fun toXML(enclosingNamespace: String?): CharSequence = XmlStringBuilder(this)
            .optAttribute("queryid", queryId).optAttribute("unread", unread).closeEmptyElement()
    }

    /**
     * The entry's last message; for a room's affiliation notice isAffiliation is set, the body is the
     * affiliation and from is "room/user".
     */
    class Message {
        var id: String? = null
        var type: String? = null
        var from: String? = null
        var to: String? = null
        var body: String? = null
        var isAffiliation: Boolean = false
    }

    /** The inbox request: the server answers with one [Result] message per conversation, then the IQ result. */
    class Query(val queryId: String) : IQ(INBOX_ELEMENT, NAMESPACE) {
        init {
            type = Type.set
        }

        override fun getIQChildElementBuilder(xml: IQChildElementXmlStringBuilder): IQChildElementXmlStringBuilder {
            xml.attribute("queryid", queryId)
            xml.setEmptyElement()
            return xml
        }
    }

    companion object {
        const val ELEMENT = "result"
        const val INBOX_ELEMENT = "inbox"
        const val NAMESPACE = "erlang-solutions.com:xmpp:inbox:0"
    }
}
