package ru.jaltatec.chat.main.v2

import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.net.InetAddress
import java.util.Collections
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import org.jivesoftware.smack.AbstractConnectionListener
import org.jivesoftware.smack.ConnectionConfiguration
import org.jivesoftware.smack.ReconnectionManager
import org.jivesoftware.smack.XMPPConnection
import org.jivesoftware.smack.chat2.ChatManager
import org.jivesoftware.smack.filter.StanzaFilter
import org.jivesoftware.smack.filter.StanzaTypeFilter
import org.jivesoftware.smack.packet.IQ
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.Presence
import org.jivesoftware.smack.packet.Stanza
import org.jivesoftware.smack.provider.ProviderManager
import org.jivesoftware.smack.roster.Roster
import org.jivesoftware.smack.roster.RosterListener
import org.jivesoftware.smack.tcp.XMPPTCPConnection
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration
import org.jivesoftware.smackx.chat_markers.element.ChatMarkersElements
import org.jivesoftware.smackx.delay.packet.DelayInformation
import org.jivesoftware.smackx.mam.MamManager
import org.jivesoftware.smackx.mam.element.MamElements
import org.jivesoftware.smackx.message_correct.element.MessageCorrectExtension
import org.jivesoftware.smackx.muclight.MUCLightAffiliation
import org.jivesoftware.smackx.muclight.MultiUserChatLightManager
import org.jivesoftware.smackx.muclight.element.MUCLightElements
import org.jivesoftware.smackx.sid.element.StanzaIdElement
import org.jxmpp.jid.Jid
import org.jxmpp.jid.impl.JidCreate
import org.jxmpp.util.XmppDateTime
import ru.jaltatec.chat.data.responses.JidsWrapper
import ru.jaltatec.chat.db.entity.Chat
import ru.jaltatec.chat.db.entity.ChatMember
import ru.jaltatec.chat.db.entity.ChatMessage
import ru.jaltatec.chat.db.entity.ChatUnreadMessagesCount
import ru.jaltatec.chat.modInbox.ModInboxProvider

/**
 * The chat session of the app, one per process: connects to the chat (XMPP) server with the
 * credentials the REST server gives, keeps the connection state, and mirrors the server into
 * [chatCache]: the chats of the user with their unread counts (inbox extension), messages
 * received live and history pages (MAM), corrections, chat markers, presence and the members of
 * group rooms (MUC Light). Senders and members the cache has no contact for are asked of the REST
 * server.
 *
 * Messages are stored with the stanza id as id and the archive id as extId; a personal message
 * keeps group "" and the peer in from/to, a room message keeps the room in group and the sender's
 * bare jid in from. A room's affiliation change is stored as system messages, one per user, whose
 * text is the new affiliation.
 */
class ChatDispatcher(
    val chatCache: ChatCache,
    private val externalDataProvider: ExternalDataProvider,
    private val backgroundScheduler: Scheduler,
    @Suppress("unused") private val mainThreadScheduler: Scheduler
) {

    val connectionStateProvider = ConnectionStateProvider()

    val operationProgressSubject: Subject<ChatOperationProgress> =
        PublishSubject.create<ChatOperationProgress>().toSerialized()

    private val credentialsSubject = BehaviorSubject.create<ConnectionCredentials>()
    private val disposables = CompositeDisposable()

    @Volatile
    private var connection: XMPPTCPConnection? = null
    private var connecting = false
    private val loginLock = Any()
    private var authorsObserved = false

    @Volatile
    private var autoViewedJid: String? = null

    @Volatile
    private var knownChats: Set<String> = emptySet()

    /** "jid/anchor" of the older history pages asked for, so repeated requests are dropped. */
    private val requestedPages = Collections.synchronizedSet(HashSet<String>())

    /** Chats whose archive has been read back to its first message. */
    private val completeHistories = Collections.synchronizedSet(HashSet<String>())

    /** Jids already asked of the REST server as authors. */
    private val requestedAuthors = Collections.synchronizedSet(HashSet<String>())

    init {
        ProviderManager.addExtensionProvider(ModInboxProvider.ELEMENT, ModInboxProvider.NAMESPACE, ModInboxProvider())
    }

    /** The user's own bare jid, once the credentials are known. */
    val username: String? get() = credentialsSubject.value?.jid

    /**
     * Bare jids of the roster, group rooms the user is a member of included; empty while not connected.
     * A login still running is waited for up to [CREDENTIALS_WAIT_SECONDS], as [initChat] waits for the
     * credentials: a chat screen opened at the start asks before the login ends.
     */
    val rosterEntries: List<String>
        get() {
            connectionStateProvider.connectionStateSubject.filter { it is Authenticated }.firstElement()
                .timeout(CREDENTIALS_WAIT_SECONDS, TimeUnit.SECONDS).onErrorComplete().blockingGet()
            val connection = connection?.takeIf { it.isAuthenticated } ?: return emptyList()
            val roster = Roster.getInstanceFor(connection)
            if (!roster.isLoaded) roster.reloadAndWait()
            return roster.entries.map { it.jid.asBareJid().toString() }
        }

    /**
     * Fetches the credentials and logs in, in the background; does nothing while a connection is
     * being made or exists (a dropped one is brought back by Smack's reconnection manager).
     */
    @Synchronized
    fun connect() {
        val state = connectionStateProvider.state
        if (connecting || connection != null && state !is Closed && state !is ReconnectionFailed) return
        connecting = true
        connectionStateProvider.publish(InProgress())
        disposables.add(Completable.fromAction {
            val credentials = externalDataProvider
                .getConnectionCredentials(externalDataProvider.getAuthToken()).blockingGet()
            credentialsSubject.onNext(credentials)
            openConnection(credentials)
        }
            .subscribeOn(backgroundScheduler)
            .doFinally { synchronized(this) { connecting = false } }
            .subscribe({}, { e ->
                e.printStackTrace()
                connectionStateProvider.publish(ClosedOnError())
            }))
    }

    private fun openConnection(credentials: ConnectionCredentials) {
        val config = XMPPTCPConnectionConfiguration.builder()
            .setXmppDomain(credentials.serviceName ?: credentials.jid.substringAfter('@'))
            .setHostAddress(InetAddress.getByName(credentials.hostName))
            .setPort(credentials.tcpPort)
            .setSecurityMode(ConnectionConfiguration.SecurityMode.required)
            .setUsernameAndPassword(credentials.jid.substringBefore('@'), credentials.token)
            .build()
        val newConnection = XMPPTCPConnection(config)
        newConnection.addConnectionListener(connectionStateProvider)
        newConnection.addConnectionListener(object : AbstractConnectionListener() {
            override fun authenticated(connection: XMPPConnection?, resumed: Boolean) = onAuthenticated()
        })
        ReconnectionManager.getInstanceFor(newConnection).apply {
            enableAutomaticReconnection()
            addReconnectionListener(connectionStateProvider)
        }
        newConnection.addAsyncStanzaListener({ onMessage(it as Message) }, StanzaTypeFilter.MESSAGE)
        newConnection.addAsyncStanzaListener({ onPresence(it as Presence) }, StanzaTypeFilter.PRESENCE)
        Roster.getInstanceFor(newConnection).apply {
            subscriptionMode = Roster.SubscriptionMode.accept_all
            addRosterListener(object : RosterListener {
                override fun entriesAdded(addresses: MutableCollection<Jid>?) = loadChats()
                override fun entriesUpdated(addresses: MutableCollection<Jid>?) {}
                override fun entriesDeleted(addresses: MutableCollection<Jid>?) = loadChats()
                override fun presenceChanged(presence: Presence?) {}
            })
        }
        connection?.let { old ->
            old.removeConnectionListener(connectionStateProvider)
            ReconnectionManager.getInstanceFor(old).disableAutomaticReconnection()
        }
        connection = newConnection
        try {
            synchronized(loginLock) { newConnection.connect().login() }
        } catch (e: Exception) {
            newConnection.removeConnectionListener(connectionStateProvider)
            newConnection.disconnect()
            if (connection === newConnection) connection = null
            throw e
        }
    }

    private fun onAuthenticated() {
        observeMessagesWithoutAuthor()
        loadChats()
    }

    private fun authenticatedConnection(): XMPPTCPConnection =
        connection?.takeIf { it.isAuthenticated } ?: throw IllegalStateException("chat is not connected")

    /**
     * The conversation with jid: a group room when jid is on the rooms' domain. Waits up to
     * [CREDENTIALS_WAIT_SECONDS] for the credentials (they name that domain) and throws when they
     * do not come. The person or room behind jid is asked of the REST server.
     */
    fun initChat(jid: String): IConversation {
        val credentials = credentialsSubject.timeout(CREDENTIALS_WAIT_SECONDS, TimeUnit.SECONDS).blockingFirst()
        inBackground { enrichJids(listOf(jid)) }
        return if (jid.substringAfter('@') == credentials.mucHostName) GroupConversation(jid, this)
        else PersonalConversation(jid, this)
    }

    // ---- chats ----

    /** Reloads the chats of the user: the inbox's conversations and the roster, with their unread counts. */
    fun loadChats() {
        disposables.add(Completable.fromAction { reloadChats() }
            .subscribeOn(backgroundScheduler)
            .doOnSubscribe { operationProgressSubject.onNext(ChatOperationProgress.ContactsLoading(true)) }
            .doFinally { operationProgressSubject.onNext(ChatOperationProgress.ContactsLoading(false)) }
            .subscribe({}, { it.printStackTrace() }))
    }

    @Synchronized
    private fun reloadChats() {
        val connection = authenticatedConnection()
        val unread = LinkedHashMap<String, Int>()
        val lastMessages = ArrayList<ChatMessage>()
        queryInbox(connection).forEach { result ->
            val message = result.message ?: return@forEach
            val from = message.from ?: return@forEach
            val stamp = result.stamp?.let { XmppDateTime.parseXEP0082Date(it) }
            val mapped = toChatMessages(
                message.id, null, from, message.to, message.type, message.body, stamp, null,
                if (message.isAffiliation) mapOf(from.substringAfter('/') to message.body.orEmpty()) else null
            )
            val conversation = mapped.firstOrNull()?.let { conversationOf(it) } ?: return@forEach
            val count = result.unread?.toIntOrNull() ?: 0
            unread[conversation] = count
            lastMessages += mapped.map { if (it.isViewed == false) it.copy(isViewed = count == 0) else it }
        }
        val jids = (unread.keys + rosterEntries).distinct()
        val contacts = if (jids.isEmpty()) emptyList() else externalDataProvider
            .getChats(externalDataProvider.getAuthToken(), JidsWrapper(jids)).blockingGet().contacts.orEmpty()
        chatCache.storeContacts(contacts.filter { !it.isGroupChat })
        val chats = contacts.map {
            Chat(it.jid, it.name, it.shortName, it.avatar, it.avatarBackground, it.irrelevant, it.type,
                it.classTeacher, it.sex, unread[it.jid] ?: 0, it.isKicked)
        }
        chatCache.storeChats(chats)
        chatCache.deleteOtherChats(chats.map { it.jid })
        knownChats = chats.map { it.jid }.toSet()
        chatCache.clearChatsUnreadCount().blockingGet()
        chatCache.storeUnreadChats(unread.map { ChatUnreadMessagesCount(it.key, it.value) })
        chatCache.storeMessages(lastMessages, false)
    }

    /** Asks the inbox; the server answers with one result message per conversation before the IQ result. */
    private fun queryInbox(connection: XMPPTCPConnection): List<ModInboxProvider.Result> {
        val query = ModInboxProvider.Query(UUID.randomUUID().toString())
        val collector = connection.createStanzaCollector(StanzaFilter { stanza ->
            stanza.getExtension<ModInboxProvider.Result>(ModInboxProvider.ELEMENT, ModInboxProvider.NAMESPACE)
                ?.queryId == query.queryId
        })
        try {
            connection.createStanzaCollectorAndSend(query).nextResultOrThrow<IQ>()
        } finally {
            collector.cancel()
        }
        return collector.collectedStanzasAfterCancelled.mapNotNull {
            it.getExtension<ModInboxProvider.Result>(ModInboxProvider.ELEMENT, ModInboxProvider.NAMESPACE)
        }
    }

    // ---- history ----

    /**
     * Loads a page of the chat's archive into the cache: the newest page when fromMessageId is null,
     * else the page before the message whose archive id (extId) it is. An older page asked again,
     * or asked after the archive's start was reached, is not loaded again.
     */
    fun loadMessagesHistory(jid: String, fromMessageId: String?, isGroup: Boolean) {
        if (fromMessageId != null && (jid in completeHistories || !requestedPages.add("$jid/$fromMessageId"))) return
        disposables.add(Completable.fromAction { queryHistory(jid, fromMessageId, isGroup) }
            .subscribeOn(backgroundScheduler)
            .doOnSubscribe { operationProgressSubject.onNext(ChatOperationProgress.HistoryLoading(true)) }
            .doFinally { operationProgressSubject.onNext(ChatOperationProgress.HistoryLoading(false)) }
            .subscribe({}, { e ->
                e.printStackTrace()
                requestedPages.remove("$jid/$fromMessageId")
            }))
    }

    private fun queryHistory(jid: String, fromMessageId: String?, isGroup: Boolean) {
        val connection = authenticatedConnection()
        val chatJid = JidCreate.bareFrom(jid)
        val manager = if (isGroup) MamManager.getInstanceFor(connection, chatJid) else MamManager.getInstanceFor(connection)
        val args = MamManager.MamQueryArgs.builder().setResultPageSizeTo(HISTORY_PAGE_SIZE)
        if (!isGroup) args.limitResultsToJid(chatJid)
        if (fromMessageId == null) args.queryLastPage() else args.beforeUid(fromMessageId)
        val query = manager.queryArchive(args.build())
        if (query.isComplete) completeHistories += jid

        val messages = ArrayList<ChatMessage>()
        var lastDisplayedId: String? = null
        query.mamResultExtensions.forEach { result ->
            val message = result.forwarded.forwardedStanza as? Message ?: return@forEach
            val displayed = ChatMarkersElements.DisplayedExtension.from(message)
            if (displayed != null && !isGroup && message.from?.asBareJid()?.toString() == jid) lastDisplayedId = displayed.id
            messages += toChatMessages(message, result.id, result.forwarded.delayInformation?.stamp)
        }
        // The newest page shows as unread as many of its newest incoming messages as the chat counts unread.
        val unread = if (fromMessageId == null) chatCache.getChatUnreadCount(jid)?.count ?: 0 else 0
        val unviewed = messages.filter { it.isViewed == false }
            .sortedByDescending { it.createdDateTime ?: 0 }.take(unread).map { it.id }.toSet()
        // Messages already stored (sent from here, received live or as an inbox's last message) take the
        // archive's id and correction target but keep their viewed and sent states.
        val stored = chatCache.getChatHistory(jid, isGroup).blockingFirst()
            .flatMap { listOf(it.message) + it.responses }.associateBy { it.id }
        chatCache.storeMessages(messages.map { message ->
            stored[message.id]?.let { message.copy(isViewed = it.isViewed, sentState = it.sentState ?: message.sentState) }
                ?: if (message.isViewed == false) message.copy(isViewed = message.id !in unviewed) else message
        }, true)
        lastDisplayedId?.let { chatCache.markPersonalMessagesAsDisplayed(jid, it) }
    }

    // ---- live stanzas ----

    private fun onMessage(message: Message) {
        if (message.type == Message.Type.error ||
            message.hasExtension(MamElements.MamResultExtension.ELEMENT, MamElements.NAMESPACE) ||
            message.hasExtension(ModInboxProvider.ELEMENT, ModInboxProvider.NAMESPACE)
        ) return
        val displayed = ChatMarkersElements.DisplayedExtension.from(message)
        if (displayed != null) {
            if (message.type != Message.Type.groupchat) {
                message.from?.let { chatCache.markPersonalMessagesAsDisplayed(it.asBareJid().toString(), displayed.id) }
            }
            return
        }
        val received = toChatMessages(message, StanzaIdElement.getStanzaId(message)?.id, DelayInformation.from(message)?.stamp)
        val conversation = received.firstOrNull()?.let { conversationOf(it) } ?: return
        val autoViewed = conversation == autoViewedJid
        val unviewed = received.filter { it.isViewed == false }
        chatCache.storeMessages(received.map { if (autoViewed && it.isViewed == false) it.copy(isViewed = true) else it }, true)
        if (unviewed.isNotEmpty()) {
            if (autoViewed) sendDisplayedMarker(conversation, unviewed.last().id, message.type == Message.Type.groupchat)
            else increaseUnreadCount(conversation, unviewed.size)
        }
        if (conversation !in knownChats) loadChats()
    }

    private fun onPresence(presence: Presence) {
        val from = presence.from?.asBareJid()?.toString() ?: return
        if (presence.type == Presence.Type.available || presence.type == Presence.Type.unavailable) {
            chatCache.setPresence(from, presence.type.name)
        }
    }

    private fun increaseUnreadCount(jid: String, count: Int) {
        if (chatCache.increaseUnreadChatsCount(count, listOf(jid)) == 0) {
            chatCache.storeUnreadChats(listOf(ChatUnreadMessagesCount(jid, count)))
        }
    }

    // ---- mapping ----

    private fun toChatMessages(message: Message, extId: String?, stamp: Date?): List<ChatMessage> {
        val from = message.from?.toString() ?: return emptyList()
        return toChatMessages(
            message.stanzaId, extId, from, message.to?.toString(), message.type.name, message.body, stamp,
            MessageCorrectExtension.from(message)?.idInitialMessage,
            MUCLightElements.AffiliationsChangeExtension.from(message)?.affiliations
                ?.map { (jid, affiliation) -> jid.asBareJid().toString() to affiliation.name }?.toMap()
        )
    }

    /**
     * Messages to store for one stanza: one for a message with a body, one system message per user
     * for a room's affiliation change, none otherwise. from is the stanza's from as sent (a room
     * message: "room/sender").
     */
    private fun toChatMessages(
        stanzaId: String?, extId: String?, from: String, to: String?, type: String?, body: String?,
        stamp: Date?, correctedId: String?, affiliations: Map<String, String>?
    ): List<ChatMessage> {
        val me = username ?: return emptyList()
        val mucHost = credentialsSubject.value?.mucHostName
        val fromBare = from.substringBefore('/')
        val created = (stamp ?: Date()).time
        val id = stanzaId ?: extId ?: UUID.randomUUID().toString()
        val isRoom = type == Message.Type.groupchat.name || fromBare.substringAfter('@') == mucHost
        if (isRoom) {
            if (affiliations != null) {
                return affiliations.map { (user, affiliation) ->
                    ChatMessage("${id}_$user", extId, fromBare, user, fromBare, created, true, affiliation,
                        true, null, null, false, null)
                }
            }
            val sender = from.substringAfter('/', "").ifEmpty { return emptyList() }
            return listOf(textMessage(id, extId, fromBare, sender, fromBare, created, body ?: return emptyList(),
                correctedId, sender == me))
        }
        val outgoing = fromBare == me
        return listOf(textMessage(id, extId, "", fromBare, to?.substringBefore('/') ?: me, created,
            body ?: return emptyList(), correctedId, outgoing))
    }

    private fun textMessage(
        id: String, extId: String?, group: String, from: String, to: String, created: Long, text: String,
        correctedId: String?, outgoing: Boolean
    ) = ChatMessage(id, extId, group, from, to, created, outgoing || correctedId != null, text, false,
        correctedId?.let { created }, correctedId, outgoing, if (outgoing) SENT_STATE else null)

    /** The chat a message belongs to: its room, else the other person. */
    private fun conversationOf(message: ChatMessage): String? =
        message.group?.ifEmpty { null } ?: if (message.isOutgoing == true) message.to else message.from

    // ---- sending ----

    /** Sends text to the conversation (a correction of correctedId when given) and stores it as sent. */
    internal fun send(conversation: IConversation, text: String, correctedId: String?): Boolean {
        val connection = connection?.takeIf { it.isAuthenticated } ?: return false
        val me = username ?: return false
        val message = Message()
        message.setBody(text)
        correctedId?.let { message.addExtension(MessageCorrectExtension(it)) }
        val id = message.stanzaId ?: message.setStanzaId()
        val jid = JidCreate.entityBareFrom(conversation.jid)
        try {
            if (conversation.isGroup) {
                MultiUserChatLightManager.getInstanceFor(connection).getMultiUserChatLight(jid).sendMessage(message)
            } else {
                message.type = Message.Type.chat
                ChatManager.getInstanceFor(connection).chatWith(jid).send(message)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        val sent = textMessage(id, null, if (conversation.isGroup) conversation.jid else "", me, conversation.jid,
            System.currentTimeMillis(), text, correctedId, true)
        inBackground {
            chatCache.storeMessages(listOf(sent), false)
            if (conversation.jid !in knownChats) loadChats()
        }
        return true
    }

    private fun sendDisplayedMarker(chatJid: String, messageId: String, isGroup: Boolean) {
        val connection = connection?.takeIf { it.isAuthenticated } ?: return
        val marker = Message(JidCreate.from(chatJid), if (isGroup) Message.Type.groupchat else Message.Type.chat)
        marker.addExtension(ChatMarkersElements.DisplayedExtension(messageId))
        connection.sendStanza(marker)
    }

    /**
     * Tells the chat's peers that its messages up to messageId were displayed, clears the chat's
     * unread count and, a moment later, marks its incoming messages viewed.
     */
    fun markIncomingMessagesAsViewed(chatJid: String, messageId: String, isGroup: Boolean) {
        disposables.add(Completable.fromAction { sendDisplayedMarker(chatJid, messageId, isGroup) }
            .andThen(chatCache.clearChatUnreadCount(chatJid))
            .flatMap { chatCache.markMessagesAsViewedDelayed(chatJid, isGroup, VIEWED_DELAY_SECONDS, backgroundScheduler) }
            .subscribeOn(backgroundScheduler)
            .subscribe({}, { it.printStackTrace() }))
    }

    /** Messages arriving in chat jid while it is open are stored viewed and marked displayed at once. */
    fun enableMessagesAutoViewer(jid: String) {
        autoViewedJid = jid
    }

    fun disableMessagesAutoViewer() {
        autoViewedJid = null
    }

    fun sendOnlinePresence() = sendPresence(Presence.Type.available)

    fun sendOfflinePresence() = sendPresence(Presence.Type.unavailable)

    /**
     * One at a time in the order asked, and not during a login: Smack sends the login's own available
     * presence only after its authenticated listeners, so it would overtake a pause's unavailable one.
     */
    private fun sendPresence(type: Presence.Type) {
        disposables.add(Completable.fromAction {
            synchronized(loginLock) { connection?.takeIf { it.isAuthenticated }?.sendStanza(Presence(type)) }
        }.subscribeOn(Schedulers.single()).subscribe({}, { it.printStackTrace() }))
    }

    /** Adds a person to the roster (with a subscription); rooms are joined through the REST server instead. */
    fun addContactToRoster(jid: String, name: String, isGroupChat: Boolean) {
        if (isGroupChat) return
        inBackground { Roster.getInstanceFor(authenticatedConnection()).createEntry(JidCreate.bareFrom(jid), name, null) }
    }

    // ---- group rooms ----

    internal fun roomAffiliations(jid: String): Map<Jid, MUCLightAffiliation> =
        MultiUserChatLightManager.getInstanceFor(authenticatedConnection())
            .getMultiUserChatLight(JidCreate.entityBareFrom(jid)).affiliations

    /** Stores the room's current members (and asks the REST server for those without a contact). */
    fun reloadChatMembers(chat: GroupConversation) = inBackground {
        val members = chat.members.filterValues { it != MUCLightAffiliation.none }.keys.map { it.asBareJid().toString() }
        chatCache.storeChatMembers(members.map { ChatMember(chat.jid, it) })
        chatCache.deleteOtherChatMembers(chat.jid, members).blockingGet()
        enrichJids(chatCache.getMissedChatMemberJids(chat.jid))
    }

    /** Asks the REST server for the members of the room that have no contact stored. */
    fun loadMissedChatMembers(chatJid: String) {
        disposables.add(Completable.fromAction { enrichJids(chatCache.getMissedChatMemberJids(chatJid)) }
            .subscribeOn(backgroundScheduler)
            .doOnSubscribe { operationProgressSubject.onNext(ChatOperationProgress.ContactsLoading(true)) }
            .doFinally { operationProgressSubject.onNext(ChatOperationProgress.ContactsLoading(false)) }
            .subscribe({}, { it.printStackTrace() }))
    }

    fun joinGroupChat(jid: String): Completable =
        Completable.defer { externalDataProvider.joinGroupChat(externalDataProvider.getAuthToken(), jid) }

    /** Leaves the room through the REST server and drops the chat. */
    fun leaveGroupChat(jid: String): Completable =
        Completable.defer { externalDataProvider.leaveGroupChat(externalDataProvider.getAuthToken(), jid) }
            .andThen(Completable.defer { chatCache.deleteChats(listOf(jid)).ignoreElement() })

    // ---- contacts ----

    /** Stores the people and rooms behind jids, as the REST server describes them, as contacts. */
    private fun enrichJids(jids: List<String>) {
        if (jids.isEmpty()) return
        val response = externalDataProvider.getChats(externalDataProvider.getAuthToken(), JidsWrapper(jids)).blockingGet()
        chatCache.storeContacts(response.contacts.orEmpty())
    }

    /** Asks once for each sender of a stored message that has no contact. */
    @Synchronized
    private fun observeMessagesWithoutAuthor() {
        if (authorsObserved) return
        authorsObserved = true
        disposables.add(chatCache.getMessagesWithoutAuthor()
            .map { messages -> messages.mapNotNull { it.message.from }.distinct().filter { requestedAuthors.add(it) } }
            .filter { it.isNotEmpty() }
            .observeOn(backgroundScheduler)
            .subscribe({ jids ->
                // A failed lookup keeps the stream; its senders are asked again on the next change.
                try {
                    enrichJids(jids)
                } catch (e: Exception) {
                    requestedAuthors.removeAll(jids.toSet())
                    e.printStackTrace()
                }
            }, { it.printStackTrace() }))
    }

    private fun inBackground(action: () -> Unit) {
        disposables.add(Completable.fromAction(action).subscribeOn(backgroundScheduler)
            .subscribe({}, { it.printStackTrace() }))
    }

    companion object {
        const val SENT_STATE = "Sent"
        const val HISTORY_PAGE_SIZE = 50
        const val VIEWED_DELAY_SECONDS = 2L
        const val CREDENTIALS_WAIT_SECONDS = 5L
    }
}
