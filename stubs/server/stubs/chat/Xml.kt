package stubs.chat

import java.io.InputStream
import javax.xml.stream.XMLInputFactory
import javax.xml.stream.XMLStreamConstants.CDATA
import javax.xml.stream.XMLStreamConstants.CHARACTERS
import javax.xml.stream.XMLStreamConstants.END_ELEMENT
import javax.xml.stream.XMLStreamConstants.START_ELEMENT

/*
 * Stand-in for the chat (XMPP) server (not the maker's code): the XML elements of its stanzas and
 * the reader of the client's open-ended XML stream.
 */

const val STREAM_NS = "http://etherx.jabber.org/streams"

/** An XML element; [ns] null means the namespace of the enclosing element. */
class El(val name: String, val ns: String? = null) {
    val attrs = LinkedHashMap<String, String>()
    val children = ArrayList<Any>()

    fun a(key: String, value: String?) = apply { if (value == null) attrs.remove(key) else attrs[key] = value }
    fun t(text: String?) = apply { if (text != null) children += text }
    fun c(vararg els: El) = apply { children.addAll(els) }
    fun c(els: Iterable<El>) = apply { children.addAll(els) }

    fun attr(key: String) = attrs[key]
    fun elements() = children.filterIsInstance<El>()
    fun child(name: String, ns: String? = null) = elements().firstOrNull { it.name == name && (ns == null || it.ns == ns) }
    val text: String get() = children.filterIsInstance<String>().joinToString("")

    fun copy(): El = El(name, ns).also { e ->
        e.attrs.putAll(attrs)
        children.forEach { e.children += if (it is El) it.copy() else it }
    }

    fun toXml(parentNs: String? = CLIENT_NS): String = StringBuilder().also { write(it, parentNs) }.toString()

    private fun write(sb: StringBuilder, parentNs: String?) {
        val own = ns ?: parentNs
        sb.append('<').append(name)
        if (own != null && own != parentNs) sb.append(" xmlns='").esc(own).append('\'')
        attrs.forEach { (k, v) -> sb.append(' ').append(k).append("='").esc(v).append('\'') }
        if (children.isEmpty()) {
            sb.append("/>")
            return
        }
        sb.append('>')
        children.forEach { if (it is El) it.write(sb, own) else sb.esc(it as String) }
        sb.append("</").append(name).append('>')
    }
}

private fun StringBuilder.esc(s: String) = apply {
    s.forEach {
        when (it) {
            '&' -> append("&amp;")
            '<' -> append("&lt;")
            '>' -> append("&gt;")
            '\'' -> append("&apos;")
            '"' -> append("&quot;")
            else -> append(it)
        }
    }
}

/**
 * Reads the client's stream: [next] gives each stream header (an element named "stream" without
 * children), then each stanza whole, and null when the client closes its stream or the socket ends.
 * A stream restart (after SASL) is a header nested in the first one, which the reader takes as is.
 */
class XmlIn(input: InputStream) {
    private val reader = XMLInputFactory.newFactory().apply {
        setProperty(XMLInputFactory.IS_COALESCING, true)
        setProperty(XMLInputFactory.SUPPORT_DTD, false)
    }.createXMLStreamReader(input, "UTF-8")

    fun next(): El? {
        while (reader.hasNext()) {
            when (reader.next()) {
                START_ELEMENT -> return if (reader.localName == "stream" && reader.namespaceURI == STREAM_NS)
                    El("stream", STREAM_NS).also { readAttrs(it) } else readElement()
                END_ELEMENT -> return null
            }
        }
        return null
    }

    private fun readAttrs(e: El) {
        for (i in 0 until reader.attributeCount) {
            val prefix = reader.getAttributePrefix(i)
            val name = if (prefix.isNullOrEmpty()) reader.getAttributeLocalName(i) else "$prefix:${reader.getAttributeLocalName(i)}"
            e.attrs[name] = reader.getAttributeValue(i)
        }
    }

    private fun readElement(): El {
        val e = El(reader.localName, reader.namespaceURI ?: "")
        readAttrs(e)
        while (true) {
            when (reader.next()) {
                START_ELEMENT -> e.children += readElement()
                CHARACTERS, CDATA -> e.children += reader.text
                END_ELEMENT -> return e
            }
        }
    }
}
