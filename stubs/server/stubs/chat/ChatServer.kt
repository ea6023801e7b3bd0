package stubs.chat

import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.time.Instant
import java.security.KeyStore
import java.util.Base64
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.xml.stream.XMLStreamException
import kotlin.concurrent.thread

/*
 * Stand-in for the chat (XMPP) server (not the maker's code). TCP on localhost with STARTTLS offered
 * (a self-signed certificate for the domain, see [ChatServer.keyStore]; a client may also go on without it),
 * SASL PLAIN, resource binding, roster (rooms the user belongs to are listed as items of group
 * "urn:xmpp:muclight:0"), presence among roster contacts and room co-members, 1:1 messages,
 * MUC Light rooms, MAM (urn:xmpp:mam:1) with RSM paging, chat markers and corrections routed and
 * archived like any message, the inbox (erlang-solutions.com:xmpp:inbox:0) with unread counts,
 * disco#info/#items. State lives in memory and is shared with the REST stand-in through ChatBackend.
 */

const val CLIENT_NS = "jabber:client"
private const val TLS_NS = "urn:ietf:params:xml:ns:xmpp-tls"
private const val SASL_NS = "urn:ietf:params:xml:ns:xmpp-sasl"
private const val BIND_NS = "urn:ietf:params:xml:ns:xmpp-bind"
private const val SESSION_NS = "urn:ietf:params:xml:ns:xmpp-session"
private const val STANZAS_NS = "urn:ietf:params:xml:ns:xmpp-stanzas"
private const val ROSTER_NS = "jabber:iq:roster"
private const val DISCO_INFO_NS = "http://jabber.org/protocol/disco#info"
private const val DISCO_ITEMS_NS = "http://jabber.org/protocol/disco#items"
private const val PING_NS = "urn:xmpp:ping"
private const val MAM_NS = "urn:xmpp:mam:1"
private const val RSM_NS = "http://jabber.org/protocol/rsm"
private const val DATA_NS = "jabber:x:data"
private const val FORWARD_NS = "urn:xmpp:forward:0"
private const val DELAY_NS = "urn:xmpp:delay"
private const val SID_NS = "urn:xmpp:sid:0"
private const val MARKERS_NS = "urn:xmpp:chat-markers:0"
private const val MUCLIGHT_NS = "urn:xmpp:muclight:0"
private const val INBOX_NS = "erlang-solutions.com:xmpp:inbox:0"

class ChatServer private constructor(
    private val listener: ServerSocket,
    override val domain: String,
    override val mucDomain: String,
) : ChatBackend {
    override val host: String = listener.inetAddress.hostAddress
    override val port: Int = listener.localPort
    // made at the first STARTTLS, from the security providers the process has then (under Robolectric, Conscrypt's)
    private val tls: SSLContext by lazy { SSLContext.getInstance("TLS").apply {
        val keys = KeyStore.getInstance("PKCS12").apply { keyStore(domain).inputStream().use { load(it, KEY_PASSWORD.toCharArray()) } }
        init(KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, KEY_PASSWORD.toCharArray()) }.keyManagers, null, null)
    } }

    private class RosterItem(val jid: String, var name: String? = null, var subscription: String = "none", var groups: List<String> = emptyList())
    private class Room(val jid: String, var name: String, var subject: String, var version: String) {
        val members = LinkedHashMap<String, String>() // bare user jid -> owner | member
    }
    private class Archived(val id: String, val stamp: Long, val owner: String, val with: String, val msg: El)
    private class InboxEntry(var msg: El, var stamp: Long, var unread: Int)

    private val passwords = HashMap<String, String>()
    private val rosters = HashMap<String, LinkedHashMap<String, RosterItem>>()
    private val rooms = LinkedHashMap<String, Room>()
    private val archive = ArrayList<Archived>()
    private val inboxes = HashMap<String, LinkedHashMap<String, InboxEntry>>()
    private val sessions = ArrayList<Session>()
    private var counter = 0L

    companion object {
        const val KEY_PASSWORD = "chat-stand-in"

        /**
         * The PKCS12 key store with the server's key and self-signed certificate for [domain], made once per process
         * by the JDK's keytool in a temporary folder (its path is kept in a system property, which every class loader
         * of the process sees, as TLS libraries may keep the first trust store they read). A client that is to trust
         * the server takes it as its trust store.
         */
        @Synchronized
        fun keyStore(domain: String): File {
            val property = "stubs.chat.keyStore.$domain"
            System.getProperty(property)?.let { return File(it) }
            val file = File(kotlin.io.path.createTempDirectory("chat-tls").toFile(), "chat.p12")
            val keytool = ProcessBuilder(File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair",
                "-alias", "chat", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-dname", "CN=$domain",
                "-ext", "SAN=dns:$domain", "-storetype", "PKCS12", "-keystore", file.path, "-storepass", KEY_PASSWORD)
                .redirectErrorStream(true).start()
            val output = keytool.inputStream.bufferedReader().readText()
            check(keytool.waitFor() == 0) { "keytool failed: $output" }
            System.setProperty(property, file.path)
            return file
        }

        /** Starts the server on localhost; port 0 takes a free port. */
        fun start(port: Int = 0, domain: String = "localhost", mucDomain: String = "muclight.$domain"): ChatServer {
            val server = ChatServer(ServerSocket(port, 50, InetAddress.getLoopbackAddress()), domain, mucDomain)
            thread(isDaemon = true, name = "chat-server") { server.acceptLoop() }
            return server
        }

        /** Arguments: [port (5222)] [domain (localhost)] [muc domain (muclight.<domain>)]. */
        @JvmStatic
        fun main(args: Array<String>) {
            val domain = args.getOrElse(1) { "localhost" }
            val server = start(args.getOrNull(0)?.toInt() ?: 5222, domain, args.getOrElse(2) { "muclight.$domain" })
            println("chat server on ${server.host}:${server.port}, domain ${server.domain}, rooms ${server.mucDomain}, " +
                "certificate in ${keyStore(domain)} (password $KEY_PASSWORD)")
            Thread.currentThread().join()
        }
    }

    fun stop() {
        listener.close()
        synchronized(this) { sessions.toList() }.forEach { it.socket.close() }
    }

    private fun acceptLoop() {
        while (true) {
            val socket = try { listener.accept() } catch (e: IOException) { return }
            val session = Session(socket)
            synchronized(this) { sessions += session }
            thread(isDaemon = true, name = "chat-session") { session.run() }
        }
    }

    private inner class Session(var socket: Socket) {
        private var out = socket.getOutputStream().bufferedWriter(Charsets.UTF_8)
        private var input = XmlIn(socket.getInputStream())
        var secure = false
        var user: String? = null // bare jid once authenticated
        var jid: String? = null // full jid once bound
        var presence: El? = null // last available presence broadcast

        fun send(xml: String) = synchronized(out) {
            try { out.write(xml); out.flush() } catch (e: IOException) { }
        }

        fun send(e: El) = send(e.toXml())

        /** After the proceed answer: the stream goes on over TLS, from a new stream header. */
        fun startTls() = synchronized(out) {
            val ssl = tls.socketFactory.createSocket(socket, socket.inetAddress.hostAddress, socket.port, true) as SSLSocket
            ssl.useClientMode = false
            ssl.startHandshake()
            socket = ssl
            out = ssl.outputStream.bufferedWriter(Charsets.UTF_8)
            input = XmlIn(ssl.inputStream)
            secure = true
        }

        fun run() {
            try {
                while (true) {
                    val e = input.next() ?: break
                    synchronized(this@ChatServer) {
                        when {
                            e.ns == STREAM_NS -> openStream(this)
                            e.name == "starttls" && e.ns == TLS_NS && !secure && user == null -> {
                                send(El("proceed", TLS_NS))
                                startTls()
                            }
                            user == null -> authenticate(this, e)
                            else -> handleStanza(this, e)
                        }
                    }
                }
                send("</stream:stream>")
            } catch (e: XMLStreamException) {
            } catch (e: IOException) {
            } finally {
                synchronized(this@ChatServer) { closed(this) }
                socket.close()
            }
        }
    }

    // ---- stream, SASL, binding ----

    private fun openStream(s: Session) {
        // The client's stream header is never read, so its 'to' domain and version go unchecked
        // and any domain is served as this one; an XMPP server instead closes the stream with a
        // host-unknown error for a domain it does not serve.
        s.send("<stream:stream xmlns='$CLIENT_NS' xmlns:stream='$STREAM_NS' id='${nextId()}' from='$domain' version='1.0' xml:lang='en'>")
        val features = if (s.user == null) listOfNotNull(El("starttls", TLS_NS).takeIf { !s.secure },
            El("mechanisms", SASL_NS).c(El("mechanism").t("PLAIN")))
        else listOf(El("bind", BIND_NS), El("session", SESSION_NS).c(El("optional")))
        s.send(El("stream:features").c(features))
    }

    private fun authenticate(s: Session, e: El) {
        // Before login, any element other than a SASL auth is dropped with no answer. The auth's
        // mechanism attribute is never read, so every attempt is decoded as PLAIN, where an XMPP
        // server answers an unoffered mechanism with an invalid-mechanism failure.
        if (e.name != "auth" || e.ns != SASL_NS) return
        // authzid NUL authcid NUL password; the authcid may carry the domain
        val parts = runCatching { String(Base64.getDecoder().decode(e.text.trim()), Charsets.UTF_8).split('\u0000') }.getOrNull()
        val login = parts?.getOrNull(1)?.removeSuffix("@$domain")
        // Only the authentication identity and the password are checked. The first part, the
        // authorization identity, is ignored even when it names another user, whereas SASL PLAIN
        // has the server refuse an identity that the login may not act as.
        if (parts?.size == 3 && login != null && passwords[login] == parts[2]) {
            s.user = "$login@$domain"
            s.send(El("success", SASL_NS))
        } else {
            s.send(El("failure", SASL_NS).c(El("not-authorized")))
        }
    }

    private fun closed(s: Session) {
        sessions.remove(s)
        if (s.presence != null) broadcastPresence(s, stanza("presence").a("type", "unavailable").a("from", s.jid))
    }

    private fun handleStanza(s: Session, e: El) {
        if (s.jid == null && e.child("bind", BIND_NS) == null) return
        e.a("from", s.jid ?: s.user)
        when (e.name) {
            "iq" -> iq(s, e)
            "message" -> message(s, e)
            "presence" -> presence(s, e)
        }
    }

    // ---- helpers ----

    private fun nextId() = (++counter).toString()
    /**
     * Jids are compared as raw strings, with no case folding of localpart or domain as XMPP
     * prescribes, so "Alice@localhost" and "alice@localhost" are two different users here.
     */
    private fun bare(jid: String) = jid.substringBefore('/')
    private fun domainOf(jid: String) = bare(jid).substringAfter('@')
    private fun isUser(jid: String) = domainOf(jid) == domain && passwords.containsKey(bare(jid).substringBefore('@'))

    /** Sessions of a full jid, or all bound sessions of a bare jid. */
    private fun sessionsOf(jid: String) = sessions.filter { s ->
        val own = s.jid ?: return@filter false
        own == jid || (!jid.contains('/') && bare(own) == jid)
    }

    private fun stanza(name: String) = El(name, CLIENT_NS)

    private fun result(iq: El, vararg payload: El) = stanza("iq").a("type", "result").a("id", iq.attr("id"))
        .a("from", iq.attr("to")).a("to", iq.attr("from")).c(*payload)

    private fun error(stanza: El, type: String, condition: String) = stanza.copy().apply {
        val from = attr("from")
        a("type", "error").a("from", attr("to")).a("to", from)
        c(El("error").a("type", type).c(El(condition, STANZAS_NS)))
    }

    private fun forwarded(stamp: Long, msg: El) =
        El("forwarded", FORWARD_NS).c(El("delay", DELAY_NS).a("stamp", Instant.ofEpochMilli(stamp).toString()), msg.copy())

    private fun formFields(q: El) = q.child("x", DATA_NS)?.elements().orEmpty()
        .filter { it.name == "field" }.associate { (it.attr("var") ?: "") to (it.child("value")?.text ?: "") }

    // ---- IQ ----

    private fun iq(s: Session, iq: El) {
        val to = iq.attr("to")
        val type = iq.attr("type")
        if (to != null && to.contains('/')) { // to a client
            val target = sessionsOf(to).firstOrNull()
            if (target != null) target.send(iq) else if (type == "get" || type == "set") s.send(error(iq, "cancel", "service-unavailable"))
            return
        }
        if (type != "get" && type != "set") return
        val q = iq.elements().firstOrNull()
        val ns = q?.ns ?: ""
        val reply = when {
            q == null -> null
            ns == BIND_NS -> bind(s, iq, q)
            ns == SESSION_NS || ns == PING_NS -> result(iq)
            ns == ROSTER_NS && (to == null || to == s.user) -> roster(s, iq, q)
            ns == DISCO_INFO_NS -> discoInfo(iq, to ?: domain)
            ns == DISCO_ITEMS_NS -> discoItems(s, iq, to ?: domain)
            ns == MAM_NS && q.name == "query" && type == "set" -> mam(s, iq, q, bare(to ?: s.user!!))
            ns == INBOX_NS && q.name == "inbox" -> inbox(s, iq, q)
            ns.startsWith(MUCLIGHT_NS) && to != null && domainOf(to) == mucDomain -> mucLight(s, iq, q, bare(to))
            else -> null
        }
        s.send(reply ?: error(iq, "cancel", "service-unavailable"))
    }

    private fun bind(s: Session, iq: El, q: El): El {
        var resource = q.child("resource")?.text?.trim().orEmpty().ifEmpty { "r${nextId()}" }
        if (sessions.any { it.jid == "${s.user}/$resource" }) resource += "-${nextId()}"
        s.jid = "${s.user}/$resource"
        return result(iq, El("bind", BIND_NS).c(El("jid").t(s.jid))).a("to", s.jid)
    }

    // ---- roster and presence ----

    private fun RosterItem.toEl() = El("item").a("jid", jid).a("name", name).a("subscription", subscription)
        .c(groups.map { El("group").t(it) })

    private fun roomItem(room: Room) = El("item").a("jid", room.jid).a("name", room.name).a("subscription", "to")
        .c(El("group").t(MUCLIGHT_NS))

    private fun rosterOf(user: String) = rosters.getOrPut(user) { LinkedHashMap() }

    private fun roster(s: Session, iq: El, q: El): El {
        val user = s.user!!
        val items = rosterOf(user)
        if (iq.attr("type") == "get") {
            val memberRooms = rooms.values.filter { user in it.members && it.jid !in items }
            return result(iq, El("query", ROSTER_NS).c(items.values.map { it.toEl() }).c(memberRooms.map { roomItem(it) }))
        }
        // Only the first item is read and any further items are ignored, whereas XMPP roster
        // handling refuses with bad-request any roster set that does not hold exactly one item.
        val item = q.child("item") ?: return error(iq, "modify", "bad-request")
        val jid = bare(item.attr("jid") ?: return error(iq, "modify", "bad-request"))
        if (item.attr("subscription") == "remove") {
            items.remove(jid)
            pushRoster(user, El("item").a("jid", jid).a("subscription", "remove"))
        } else {
            val entry = items.getOrPut(jid) { RosterItem(jid) }
            entry.name = item.attr("name")
            entry.groups = item.elements().filter { it.name == "group" }.map { it.text }
            pushRoster(user, entry.toEl())
        }
        return result(iq)
    }

    private fun pushRoster(user: String, item: El) = sessionsOf(user).forEach {
        it.send(stanza("iq").a("type", "set").a("id", "push${nextId()}").a("to", it.jid).c(El("query", ROSTER_NS).c(item.copy())))
    }

    /** A subscription request is granted at once, both ways. */
    private fun subscribe(user: String, contact: String) {
        for ((a, b) in listOf(user to contact, contact to user)) {
            val item = rosterOf(a).getOrPut(b) { RosterItem(b) }
            item.subscription = "both"
            pushRoster(a, item.toEl())
        }
        sessionsOf(user).forEach { it.send(stanza("presence").a("type", "subscribed").a("from", contact).a("to", it.jid)) }
        for ((a, b) in listOf(user to contact, contact to user)) {
            sessionsOf(a).forEach { from -> from.presence?.let { p -> sessionsOf(b).forEach { it.send(p.copy().a("to", it.jid)) } } }
        }
    }

    /** Whom a user's presence goes to: subscribed roster contacts, room co-members and the user. */
    private fun presencePeers(user: String): Set<String> =
        rosterOf(user).values.filter { it.subscription == "both" || it.subscription == "from" }.map { it.jid }.toSet() +
            rooms.values.filter { user in it.members }.flatMap { it.members.keys } + user

    private fun presence(s: Session, p: El) {
        val to = p.attr("to")
        // Subscribe is granted at once, while subscribed, unsubscribe, unsubscribed and probe are
        // dropped. A subscription that has become "both" therefore never goes back, and a probe
        // gets no presence in reply. Under XMPP roster rules, unsubscribe and unsubscribed change
        // the subscription state, and a probe is answered with the contact's presence.
        when (val type = p.attr("type")) {
            "subscribe" -> if (to != null && isUser(to)) subscribe(s.user!!, bare(to))
            "subscribed", "unsubscribe", "unsubscribed", "probe" -> {}
            else -> if (to != null) sessionsOf(to).forEach { it.send(p) } else {
                val initial = s.presence == null && type == null
                broadcastPresence(s, p)
                if (initial) {
                    val peers = presencePeers(s.user!!)
                    sessions.filter { it !== s && it.presence != null && bare(it.jid!!) in peers }
                        .forEach { s.send(it.presence!!.copy().a("to", s.jid)) }
                }
            }
        }
    }

    private fun broadcastPresence(s: Session, p: El) {
        s.presence = if (p.attr("type") == null) p else null
        val peers = presencePeers(s.user!!)
        sessions.filter { it !== s && it.jid != null && bare(it.jid!!) in peers }.forEach { it.send(p.copy().a("to", it.jid)) }
    }

    // ---- messages ----

    private fun archivable(m: El) = m.attr("type") != "error" && m.attr("type") != "headline" &&
        (m.child("body") != null || m.elements().any { it.ns == MARKERS_NS && it.name != "markable" })

    private fun message(s: Session, m: El) {
        // A message without a 'to' is dropped, whereas XMPP core has the server handle it as sent
        // to the sender's own bare jid.
        val to = m.attr("to") ?: return
        if (m.attr("id") == null) m.a("id", "m${nextId()}")
        when {
            domainOf(to) == mucDomain -> roomMessage(s, m, bare(to))
            isUser(to) -> userMessage(s, m, to)
            else -> s.send(error(m, "cancel", "service-unavailable"))
        }
    }

    private fun userMessage(s: Session, m: El, to: String) {
        val user = s.user!!
        val peer = bare(to)
        val now = System.currentTimeMillis()
        val delivered = m.copy()
        if (archivable(m)) {
            val id = nextId()
            archive += Archived(id, now, user, peer, m.copy())
            if (peer != user) archive += Archived(id, now, peer, user, m.copy())
            delivered.c(El("stanza-id", SID_NS).a("by", peer).a("id", id))
        }
        sessionsOf(to).ifEmpty { sessionsOf(peer) }.forEach { it.send(delivered) }
        if (m.child("body") != null) {
            putInbox(user, peer, m, now, incoming = false)
            putInbox(peer, user, m, now, incoming = true)
        }
        if (m.child("displayed", MARKERS_NS) != null) inboxes[user]?.get(peer)?.unread = 0
    }

    private fun roomMessage(s: Session, m: El, roomJid: String) {
        val user = s.user!!
        val room = rooms[roomJid]
        if (room == null || user !in room.members) {
            s.send(error(m, if (room == null) "cancel" else "auth", if (room == null) "item-not-found" else "forbidden"))
            return
        }
        val now = System.currentTimeMillis()
        val out = m.copy().a("from", "$roomJid/$user")
        if (archivable(m)) {
            val id = nextId()
            archive += Archived(id, now, roomJid, user, out.copy().a("to", roomJid))
            out.c(El("stanza-id", SID_NS).a("by", roomJid).a("id", id))
        }
        for (member in room.members.keys) sessionsOf(member).forEach { it.send(out.copy().a("to", it.jid)) }
        if (m.child("body") != null) {
            room.members.keys.forEach { putInbox(it, roomJid, out.copy().a("to", it), now, incoming = it != user) }
        }
        if (m.child("displayed", MARKERS_NS) != null) inboxes[user]?.get(roomJid)?.unread = 0
    }

    private fun putInbox(user: String, conversation: String, msg: El, stamp: Long, incoming: Boolean) {
        val entries = inboxes.getOrPut(user) { LinkedHashMap() }
        val entry = entries[conversation]
        if (entry == null) {
            entries[conversation] = InboxEntry(msg.copy(), stamp, if (incoming) 1 else 0)
        } else {
            entry.msg = msg.copy()
            entry.stamp = stamp
            entry.unread = if (incoming) entry.unread + 1 else 0
        }
    }

    // ---- MUC Light ----

    private fun users(affiliations: Map<String, String>) = affiliations.map { (jid, aff) -> El("user").a("affiliation", aff).t(jid) }

    private fun mucLight(s: Session, iq: El, q: El, roomJid: String): El? {
        val user = s.user!!
        val type = iq.attr("type")
        if (q.ns == "$MUCLIGHT_NS#create") {
            if (type != "set") return null
            if (rooms.containsKey(roomJid)) return error(iq, "cancel", "conflict")
            val config = q.child("configuration")
            val room = Room(roomJid, config?.child("roomname")?.text ?: roomJid.substringBefore('@'),
                config?.child("subject")?.text.orEmpty(), "v${nextId()}")
            rooms[roomJid] = room
            val occupants = q.child("occupants")?.elements().orEmpty().associate { bare(it.text.trim()) to "member" }
            changeAffiliations(room, occupants + (user to "owner"))
            return result(iq)
        }
        val room = rooms[roomJid] ?: return error(iq, "cancel", "item-not-found")
        val own = room.members[user] ?: return error(iq, "auth", "forbidden")
        val config = listOf(El("roomname").t(room.name), El("subject").t(room.subject))
        return when {
            type == "get" && q.ns == "$MUCLIGHT_NS#info" -> result(iq, El("query", q.ns).c(El("version").t(room.version),
                El("configuration").c(config), El("occupants").c(users(room.members))))
            type == "get" && q.ns == "$MUCLIGHT_NS#affiliations" ->
                result(iq, El("query", q.ns).c(El("version").t(room.version)).c(users(room.members)))
            type == "get" && q.ns == "$MUCLIGHT_NS#configuration" ->
                result(iq, El("query", q.ns).c(El("version").t(room.version)).c(config))
            type == "set" && q.ns == "$MUCLIGHT_NS#affiliations" -> {
                val changes = q.elements().filter { it.name == "user" }.associate { bare(it.text.trim()) to (it.attr("affiliation") ?: "none") }
                // the owner changes anyone; a member may only leave
                if (own != "owner" && changes != mapOf(user to "none")) return error(iq, "auth", "forbidden")
                changeAffiliations(room, changes)
                result(iq)
            }
            else -> null
        }
    }

    /**
     * Applies affiliation changes (owner, member, none) and notifies: new members get their own
     * affiliation, removed ones "none", the others every change. The notice goes to the room
     * archive and each one's inbox; rooms come and go in the members' rosters.
     */
    private fun changeAffiliations(room: Room, changes: Map<String, String>) {
        val before = LinkedHashMap(room.members)
        changes.forEach { (jid, aff) -> if (aff == "none") room.members.remove(jid) else room.members[jid] = aff }
        val changed = changes.filter { (jid, aff) -> (before[jid] ?: "none") != aff }
        if (changed.isEmpty()) return
        val prevVersion = room.version
        room.version = "v${nextId()}"
        val id = nextId()
        val now = System.currentTimeMillis()
        fun notice(affiliations: Map<String, String>, prev: String?) = stanza("message").a("from", room.jid).a("type", "groupchat")
            .a("id", "aff$id").c(El("x", "$MUCLIGHT_NS#affiliations").apply {
                if (prev != null) c(El("prev-version").t(prev))
                c(El("version").t(room.version)).c(users(affiliations))
            }, El("body"))
        archive += Archived(id, now, room.jid, room.jid, notice(changed, prevVersion).a("to", room.jid))
        for (user in before.keys + room.members.keys) {
            val after = room.members[user]
            val msg = when {
                before[user] == null -> notice(mapOf(user to after!!), null)
                after == null -> notice(mapOf(user to "none"), null)
                else -> notice(changed, prevVersion)
            }.a("to", user).c(El("stanza-id", SID_NS).a("by", room.jid).a("id", id))
            sessionsOf(user).forEach { it.send(msg.copy().a("to", it.jid)) }
            putInbox(user, room.jid, msg, now, incoming = true)
            if (before[user] == null) pushRoster(user, roomItem(room))
            else if (after == null) pushRoster(user, El("item").a("jid", room.jid).a("subscription", "remove"))
        }
    }

    // ---- disco, MAM, inbox ----

    private fun discoInfo(iq: El, to: String): El {
        fun info(category: String, type: String, name: String?, vararg features: String) = result(iq,
            El("query", DISCO_INFO_NS).c(El("identity").a("category", category).a("type", type).a("name", name))
                .c(features.map { El("feature").a("var", it) }))
        val room = rooms[to]
        return when {
            to == domain -> info("server", "im", null, DISCO_INFO_NS, DISCO_ITEMS_NS, PING_NS, INBOX_NS)
            to == mucDomain -> info("conference", "text", "MUC Light", MUCLIGHT_NS, MAM_NS, DISCO_INFO_NS, DISCO_ITEMS_NS)
            room != null -> info("conference", "text", room.name, MUCLIGHT_NS, MAM_NS, DISCO_INFO_NS)
            isUser(to) -> info("account", "registered", null, MAM_NS, DISCO_INFO_NS)
            else -> error(iq, "cancel", "item-not-found")
        }
    }

    private fun discoItems(s: Session, iq: El, to: String): El {
        val items = when (to) {
            domain -> listOf(El("item").a("jid", mucDomain))
            mucDomain -> rooms.values.filter { s.user in it.members }
                .map { El("item").a("jid", it.jid).a("name", it.name).a("version", it.version) }
            else -> emptyList()
        }
        return result(iq, El("query", DISCO_ITEMS_NS).c(items))
    }

    /** One page of a user's or a room's archive, oldest first; RSM before/after/max, form fields with/start/end. */
    private fun mam(s: Session, iq: El, q: El, owner: String): El {
        val user = s.user!!
        if (owner != user && rooms[owner]?.members?.containsKey(user) != true) return error(iq, "auth", "forbidden")
        val fields = formFields(q)
        val with = fields["with"]?.let { bare(it) }
        val start = fields["start"]?.let { Instant.parse(it).toEpochMilli() }
        val end = fields["end"]?.let { Instant.parse(it).toEpochMilli() }
        val all = archive.filter {
            it.owner == owner && (with == null || it.with == with) && (start == null || it.stamp >= start) && (end == null || it.stamp <= end)
        }
        val set = q.child("set", RSM_NS)
        val max = set?.child("max")?.text?.trim()?.toIntOrNull() ?: all.size
        val before = set?.child("before")?.text?.trim()
        val after = set?.child("after")?.text?.trim()
        val from: Int
        val to: Int
        if (before != null) {
            to = if (before.isEmpty()) all.size else all.indexOfFirst { it.id == before }
            from = maxOf(0, to - max)
        } else {
            from = if (after.isNullOrEmpty()) 0 else all.indexOfFirst { it.id == after } + 1
            to = minOf(all.size, from + max)
        }
        if (to < 0 || from == 0 && !after.isNullOrEmpty()) return error(iq, "cancel", "item-not-found")
        val page = all.subList(from, to)
        for (a in page) {
            s.send(stanza("message").a("to", s.jid).a("from", owner).a("id", "r${nextId()}")
                .c(El("result", MAM_NS).a("queryid", q.attr("queryid")).a("id", a.id).c(forwarded(a.stamp, a.msg))))
        }
        val rsm = El("set", RSM_NS)
        if (page.isNotEmpty()) rsm.c(El("first").a("index", from.toString()).t(page.first().id), El("last").t(page.last().id))
        rsm.c(El("count").t(all.size.toString()))
        val complete = if (before != null) from == 0 else to == all.size
        return result(iq, El("fin", MAM_NS).a("complete", complete.toString()).c(rsm))
    }

    /** One result per conversation (its last message and unread count), newest first; form fields order, hidden_read. */
    private fun inbox(s: Session, iq: El, q: El): El {
        val user = s.user!!
        val fields = formFields(q)
        var entries = inboxes[user].orEmpty().values.sortedByDescending { it.stamp }
        if (fields["order"] == "asc") entries = entries.reversed()
        if (fields["hidden_read"] == "true") entries = entries.filter { it.unread > 0 }
        for (e in entries) {
            s.send(stanza("message").a("to", s.jid).a("from", user).a("id", "i${nextId()}")
                .c(El("result", INBOX_NS).a("unread", e.unread.toString()).a("queryid", q.attr("queryid")).c(forwarded(e.stamp, e.msg))))
        }
        return result(iq, El("fin", INBOX_NS).c(El("count").t(entries.size.toString()),
            El("unread-messages").t(entries.sumOf { it.unread }.toString()),
            El("active-conversations").t(entries.count { it.unread > 0 }.toString())))
    }

    // ---- ChatBackend (the REST stand-in) ----

    /** Drops the connections of a user without closing their streams, as a network failure does. */
    @Synchronized
    fun dropSessions(localpart: String) = sessionsOf("$localpart@$domain").forEach { it.socket.close() }

    @Synchronized
    override fun registerUser(localpart: String, password: String) {
        passwords[localpart] = password
    }

    @Synchronized
    override fun createRoom(roomLocalpart: String, name: String, memberLocalparts: List<String>) {
        val jid = "$roomLocalpart@$mucDomain"
        val existing = rooms[jid]
        if (existing != null) {
            existing.name = name
            existing.version = "v${nextId()}"
            return
        }
        val room = Room(jid, name, "", "v${nextId()}")
        rooms[jid] = room
        changeAffiliations(room, memberLocalparts.associate { "$it@$domain" to "member" })
    }

    @Synchronized
    override fun addRoomMember(roomJid: String, userJid: String) =
        changeAffiliations(rooms[bare(roomJid)] ?: throw IllegalArgumentException("no room $roomJid"), mapOf(bare(userJid) to "member"))

    @Synchronized
    override fun removeRoomMember(roomJid: String, userJid: String) =
        changeAffiliations(rooms[bare(roomJid)] ?: throw IllegalArgumentException("no room $roomJid"), mapOf(bare(userJid) to "none"))
}
