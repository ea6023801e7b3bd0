/*
 * Runs a chat screen on top of a bound SmackChatService. Binding comes first: onAttachView binds
 * the service, onServiceConnected registers the listeners and fetches the credentials, and connect
 * then logs in. After that, initChat opens either a personal chat or a group (MUC Light) chat,
 * whose listeners store each message in the local repository. displayChatInfo sets
 * currentChatInfo, which most other methods read; it renders the stored messages and pages older
 * history from the server archive. Other entry points handle message editing, deletion and
 * stashing, attachment upload with runtime permissions, and teardown in destroy, which removes the
 * listeners and unbinds the service.
 */
package ru.jaltatec.chat.ui.chatDetails.presenter

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.net.Uri
import android.os.IBinder
import android.util.Log
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

import org.jivesoftware.smack.MessageListener
import org.jivesoftware.smack.ReconnectionListener
import org.jivesoftware.smack.chat2.Chat
import org.jivesoftware.smack.chat2.IncomingChatMessageListener
import org.jivesoftware.smack.chat2.OutgoingChatMessageListener
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smackx.mam.MamManager
import org.jivesoftware.smackx.message_correct.element.MessageCorrectExtension
import org.jivesoftware.smackx.muclight.MUCLightAffiliation
import org.jivesoftware.smackx.muclight.MultiUserChatLight
import org.jxmpp.jid.EntityBareJid
import org.jxmpp.jid.Jid

import ru.jaltatec.chat.R
import ru.jaltatec.chat.SmackChatService
import ru.jaltatec.chat.Storage
import ru.jaltatec.chat.data.ChatConnectionState
import ru.jaltatec.chat.data.ChatInfo
import ru.jaltatec.chat.data.ChatItem
import ru.jaltatec.chat.data.ChatMessageDivider
import ru.jaltatec.chat.data.ChatMessageWithAuthor
import ru.jaltatec.chat.data.ChatNewMessageDivider
import ru.jaltatec.chat.data.Connected
import ru.jaltatec.chat.data.Reconnection
import ru.jaltatec.chat.data.ReconnectionFailed
import ru.jaltatec.chat.data.responses.ChatContextResponse
import ru.jaltatec.chat.data.responses.ChatCredsResponse
import ru.jaltatec.chat.data.responses.ChatsResponse
import ru.jaltatec.chat.data.responses.JidsWrapper
import ru.jaltatec.chat.db.entity.ChatMessage
import ru.jaltatec.chat.db.entity.Contact
import ru.jaltatec.chat.db.entity.StashedMessage
import ru.jaltatec.chat.network.RetryManager
import ru.jaltatec.chat.ui.BasePresenter
import ru.jaltatec.chat.ui.chatDetails.view.ChatDetailsView
import ru.jaltatec.chat.ui.chatDetails.view.ChatMessagesLoadMoreListener
import ru.jaltatec.chat.ui.chatDetails.view.MessageActionClickListener
import ru.jaltatec.chat.ui.chats.repository.AttachmentRepository
import ru.jaltatec.chat.ui.chats.repository.ChatsLocalRepository
import ru.jaltatec.chat.ui.chats.repository.ChatsRemoteRepository
import ru.jaltatec.chat.utils.IPickFileHelper
import ru.jaltatec.chat.utils.upload.UploadAttachmentsManager
import ru.jaltatec.chat.utils.upload.UploadQueueManager
import ru.jaltatec.chat.view.ChatCoreView

/**
 * Takes four kinds of callbacks: list item clicks, load-more requests, service binding (this
 * object is passed to bindService), and message menu actions.
 */
class ChatDetailsPresenter(
    view: ChatDetailsView?,
    private val remoteRepository: ChatsRemoteRepository,
    private val localRepository: ChatsLocalRepository,
    private val applicationContext: Context?,
    private val uploadManager: UploadAttachmentsManager,
    private val retryManager: RetryManager,
    private val pickFileHelper: IPickFileHelper,
    private val uploadAttachmentRepository: AttachmentRepository,
    private val storage: Storage
) : BasePresenter(view),
    ChatItem.ClickListener,
    ChatMessagesLoadMoreListener,
    ServiceConnection,
    MessageActionClickListener {

    /**
     * Compared in onRequestPermissionsResult, so the view must use this same code when it requests
     * permissions.
     */
    val ATTACH_PERMISSIONS_REQUEST_CODE = 2346

    /**
     * Reassigned in onAttachView, so it always holds the most recently attached view.
     */
    var view: ChatDetailsView? = view

    /**
     * Log tag used when unbinding fails in destroy.
     */
    val tag: String = "ChatDetailsPresenter"

    /**
     * Ensures the roster add happens at most once per presenter, on the first message sent in a
     * personal chat.
     */
    private var needAddContactToRoster = true

    /**
     * Row limit for every local message query. It is never changed here, so each reload asks for
     * the same 100 rows.
     */
    private var messagesLimit = 100

    /**
     * Holds the message id of the last archive page started from requestStoredChatMessages, which
     * stops the same page being requested twice. It is reset to "" when a history request succeeds
     * or fails.
     */
    private var tmpUid = ""

    /**
     * Set by displayChatInfo. handleMembers may replace it with a Chat entity that wraps the same
     * contact.
     */
    private var currentChatInfo: ChatInfo? = null

    /**
     * Set only for group chats. Nulled by turnOffChatActions and destroy, after which group sends
     * do nothing.
     */
    private var muc: MultiUserChatLight? = null

    /**
     * Set only for personal chats. It has the same lifecycle as muc.
     */
    private var chat: Chat? = null

    /**
     * Null until onServiceConnected runs. Calls made through it before then do nothing because
     * they use safe calls.
     */
    private var chatService: SmackChatService? = null

    private val mainThreadScheduler = AndroidSchedulers.mainThread()

    /**
     * A BehaviorSubject, so a new subscriber immediately gets the latest state: Connected on
     * attach, then Reconnection(seconds) or ReconnectionFailed.
     */
    val connectionStateSubject = BehaviorSubject.create<ChatConnectionState>()

    /**
     * Guards unbindService in destroy. It becomes true only after a SmackChatService binder
     * arrives.
     */
    var isBound = false

    /**
     * Once true (an archive page came back with fewer than 50 messages), requestHistory and
     * loadMoreMessages stop fetching.
     */
    private var noMoreMessages = false

    /**
     * Cached by requestCredentials. Its jid identifies the current user in initChat,
     * isNotExitingChat and showParticipants.
     */
    private var credentials: Pair<ChatContextResponse, ChatCredsResponse>? = null

    /**
     * Disposed before each new local query, so only one query at a time feeds the message list.
     */
    private var storedMessagesDisposable: Disposable? = null

    /**
     * Non-null while a message is being edited. sendMessage then sends a correction instead of a
     * new message.
     */
    private var editableMessage: ChatMessageWithAuthor? = null

    /**
     * The pending mark-as-viewed timer. It is replaced on each schedule, so only the latest one
     * fires.
     */
    private var viewDisposable: Disposable? = null

    /**
     * Mirrors the reconnection progress into connectionStateSubject so the view can show it.
     */
    private val reconnectionListener: ReconnectionListener = object : ReconnectionListener {
        override fun reconnectionFailed(e: Exception) {
            connectionStateSubject.onNext(ReconnectionFailed(e))
            // Once reconnecting fails, the chat handles are dropped and sending is disabled,
            // because they belong to the lost connection.
            turnOffChatActions()
        }

        override fun reconnectingIn(seconds: Int) {
            connectionStateSubject.onNext(Reconnection(seconds))
        }
    }

    /**
     * Registered with the service in onServiceConnected and removed on disconnect and in destroy.
     */
    private val connectionListener = ChatDetailsConnectionListener(this)

    /**
     * Stores each message this user sends in a personal chat, so the local list shows it without
     * waiting for history.
     */
    private val outgoingChatMessageListener = object : OutgoingChatMessageListener {
        override fun newOutgoingMessage(to: EntityBareJid?, message: Message?, chat: Chat?) {
            message?.run { storeMessage(this) }
        }
    }
    /**
     * Stores each incoming personal message and immediately marks it viewed on the server by its
     * stanza id.
     */
    private val incomingChatMessageListener = object : IncomingChatMessageListener {
        override fun newIncomingMessage(from: EntityBareJid?, message: Message?, chat: Chat?) {
            message?.run { storeMessage(this) }
            message?.stanzaId?.run {
                sendMessageViewMarker(this)
            }
        }
    }

    /**
     * Group-chat message listener. A null message throws at the first line.
     */
    private val messageListener = object : MessageListener {
        override fun processMessage(message: Message?) {
            // Messages carrying the chat-markers extension get no view marker back, so markers are
            // never answered with markers.
            if (!message!!.hasExtension("urn:xmpp:chat-markers:0"))
                sendMessageViewMarker(message.stanzaId)

            // No archive extension is available for live messages, so null is passed.
            val cm = ChatMessage.mapFrom(message, null)
            // Some system messages change the group roster, so the member list is reloaded for
            // them.
            if (isNotExitingChat(cm))
                updateMembersCount()

            // Messages without text are not stored, so they never appear in the list.
            if (!cm.text.isNullOrEmpty())
                storeMessage(message)
        }
    }
    /**
     * Returns true only for system messages: either from differs from to, or from equals to and to
     * is not the current user's jid. Every non-system message returns false. For example, a system
     * message from and to the user's own jid returns false.
     */
    private fun isNotExitingChat(cm: ChatMessage):Boolean{
        if (cm.isSystem == true) {
            if (cm.from != cm.to) {
                return true
            } else {
                if (cm.to != credentials?.second?.jid) {
                    return true
                }
            }
        }
        return false
    }
    /**
     * Links of uploaded files. sendMessage appends them one per line to the outgoing text.
     */
    private var messageAttachments = ArrayList<String>()

    /**
     * Emits Connected before binding so subscribers start from a known state. The service
     * callbacks then continue the setup.
     */
    override fun onAttachView(view: ChatCoreView?) {
        this.view = view as ChatDetailsView?
        connectionStateSubject.onNext(Connected())
        bindChatService()
        retryManager.setContext(view?.context)
    }

    /**
     * BIND_AUTO_CREATE starts the service if it is not running. Nothing happens when the view or
     * its context is null.
     */
    private fun bindChatService() {
        view?.context?.run {
            val serviceIntent = Intent(this, SmackChatService::class.java)
            this.bindService(serviceIntent, this@ChatDetailsPresenter, Context.BIND_AUTO_CREATE)
        }
    }

    /**
     * Any other binder type is ignored, leaving isBound false. Credentials are requested only
     * after the listeners are registered, so no connection events are missed.
     */
    override fun onServiceConnected(p0: ComponentName?, binder: IBinder?) {
        if (binder is SmackChatService.ConnectionServiceBinder) {
            isBound = true
            chatService = binder.mService()
            chatService?.addConnectionListener(connectionListener)
            chatService?.addReconnectionListener(reconnectionListener)
            requestCredentials()
        }
    }

    /**
     * Drops the listeners and the service reference. The next bind runs the whole setup again.
     */
    override fun onServiceDisconnected(p0: ComponentName?) {
        isBound = false
        chatService?.removeConnectionListener(connectionListener)
        chatService?.removeReconnectionListener(reconnectionListener)
        chatService = null
    }

    /**
     * Logs in using values from both responses. If jid, token, host, service name or MUC host is
     * null or empty, an error is shown and no connection is attempted. The port is passed through
     * unchecked.
     */
    private fun connect(
        settings: Pair<ChatContextResponse, ChatCredsResponse>,
        chatService: SmackChatService?
    ) {
        val userId = settings.second.jid
        val token = settings.second.token
        val port = settings.first.tcpPort
        val serviceName = settings.second.serviceName
        val host = settings.first.hostName
        val mucService = settings.first.mucHostName

        if (userId.isNullOrEmpty() || token.isNullOrEmpty() || host.isNullOrEmpty() || serviceName.isNullOrEmpty() || mucService.isNullOrEmpty())
            view?.showError(Throwable("no such data to login"))
        else
            chatService?.connect(userId, token, serviceName, host, port, mucService)
    }

    /**
     * Can run from a service callback, so disableSendingView is moved to the main thread via
     * subscribeOn.
     */
    fun turnOffChatActions() {
        muc = null
        chat = null
        compositeDisposable.add(Single.fromCallable {
            view?.disableSendingView()
        }.subscribeOn(mainThreadScheduler)
            .subscribe({

            }, {
                it.printStackTrace()
            })
        )
    }

    /**
     * Fetches chat data for jids that have no known author. Network work runs on io with
     * EnrichJidsRetry, and the progress indicator is shown for the duration of the request.
     */
    private fun enrichJids(jids: Set<String>) {
        compositeDisposable.add(Single.fromCallable { storage.getAccessToken() }
            .flatMap { remoteRepository.getChats(it, JidsWrapper(jids.toList())) }
            .subscribeOn(Schedulers.io())
            .retryWhen(EnrichJidsRetry(this))
            .observeOn(mainThreadScheduler)
            .doOnSubscribe { view?.displayProgress(true) }
            .doFinally { view?.displayProgress(false) }
            .subscribe({ chatsResponse ->
                handleChatsResponse(chatsResponse)
            }, {
                view?.showError(it)
            })
        )
    }

    /**
     * Turns each returned jid into a bare Contact. A null jidList stores nothing.
     */
    private fun handleChatsResponse(chatsResponse: ChatsResponse) {
        storeContacts(chatsResponse.jidList?.map { jid -> Contact(jid) })
    }

    /**
     * Saves the contacts on io. Errors are reported to the view, and success needs no action.
     */
    private fun storeContacts(contacts: List<Contact>?) {
        contacts?.let {
            compositeDisposable.add(Single.fromCallable(StoreContactsCallable(it, this))
                .subscribeOn(Schedulers.io())
                .observeOn(mainThreadScheduler)
                .subscribe({

                }, {
                    view?.showError(it)
                })
            )
        }
    }

    /**
     * Reads the token on io, fetches the chat context and the credentials, and pairs them with
     * CredentialsZipper. doOnSuccess caches the pair before connect runs, so initChat can already
     * compare jids.
     */
    private fun requestCredentials() {
        compositeDisposable.add(
            Single.fromCallable { storage.getAccessToken() }
                .flatMap { token ->
                    remoteRepository.getChatsContext(token)
                        .zipWith(remoteRepository.getChatCredentials(token), CredentialsZipper)
                }
                .subscribeOn(Schedulers.io())
                .retryWhen(RequestCredentialsRetry(this))
                .observeOn(mainThreadScheduler)
                .doOnSubscribe { view?.displayProgress(true) }
                .doFinally { view?.displayProgress(false) }
                .doOnSuccess { credentials = it }
                .subscribe({ settings ->
                    connect(
                        settings,
                        chatService
                    )
                }, {
                    view?.showError(it)
                })
        )
    }

    /**
     * Pairs the n-th archived message with the n-th result extension. A null query yields an empty
     * list.
     */
    private fun mapMessages(archive: MamManager.MamQuery?): List<ChatMessage> {
        val msgs = archive?.messages
        val extensions = archive?.mamResultExtensions
        val chatMessages = ArrayList<ChatMessage>()
        msgs?.forEachIndexed { index, message ->
            chatMessages.add(ChatMessage.mapFrom(message, extensions?.get(index)))
        }
        return chatMessages
    }

    /**
     * Fire-and-forget write on io. An empty list skips the database call entirely.
     */
    private fun storeMessages(messages: List<ChatMessage>) {
        if (messages.isNotEmpty()) {
            compositeDisposable.add(Single.fromCallable {
                localRepository.storeMessages(messages)
            }.subscribeOn(Schedulers.io())
                .subscribe({

                }, {
                    it.printStackTrace()
                })
            )
        }
    }

    /**
     * Opening a chat with yourself closes the screen. The own jid comes from the connection's
     * authzid, or from the cached credentials when that is null. Types other than personal or
     * group throw.
     */
    fun initChat(chatInfo: ChatInfo) {
        if ((chatService?.connectionConfiguration?.authzid?.toString() ?: credentials?.second?.jid) == chatInfo.jid)
            view?.finish()
        else {
            when {
                chatInfo.isPersonalChat() -> initPersonalChat(chatInfo)
                chatInfo.isGroupChat() -> initGroupChat(chatInfo)
                else -> throw Throwable("Unknown chat type: ${chatInfo.type}")
            }
        }
    }

    /**
     * The personal chat can be used at once, so sending is enabled and the newest archive page is
     * requested.
     */
    private fun initPersonalChat(chatInfo: ChatInfo) {
        chat = chatService?.initPersonalChat(
            chatInfo.jid,
            incomingChatMessageListener,
            outgoingChatMessageListener
        )
        view?.enableSendingView()
        requestHistory(chatInfo.jid)
    }

    /**
     * The listener is attached before the roster is loaded on io. Whether the user is already a
     * member decides what handleInitGroupChat shows.
     */
    private fun initGroupChat(chatInfo: ChatInfo) {
        muc = chatService?.initGroupChat(chatInfo.jid, messageListener)
        compositeDisposable.add(Single.fromCallable { chatService?.getRosterEntries(null) }
            .subscribeOn(Schedulers.io())
            .observeOn(mainThreadScheduler)
            .subscribe({ rosterEntries ->
                handleInitGroupChat(rosterEntries, chatInfo)
            }, { view?.showError(it) })
        )
    }

    /**
     * Members get history, a member count and sending. Anyone else sees the join alert with
     * sending disabled, until joinGroupChat succeeds.
     */
    private fun handleInitGroupChat(rosterEntries: List<String>?, chatInfo: ChatInfo) {
        if (rosterEntries?.contains(chatInfo.jid) == true) {
            requestHistory(chatInfo.jid)
            updateMembersCount()
            view?.enableSendingView()
        } else {
            view?.showJoinChatAlert()
            view?.disableSendingView()
        }
    }

    /**
     * Uses Maybe because a null muc or null fullInfo makes the callable return null. The Maybe
     * then completes empty and handleMembers is skipped.
     */
    private fun updateMembersCount() {
        compositeDisposable.add(Maybe.fromCallable {
            muc?.fullInfo?.occupants }
            .subscribeOn(Schedulers.io())
            .observeOn(mainThreadScheduler)
            .subscribe({ occupants ->
                handleMembers(occupants)
            }, { handleMembersError(it) })
        )
    }

    private fun handleMembersError(throwable: Throwable) {
        throwable.printStackTrace()
        view?.showError(Throwable(applicationContext?.getString(R.string.members_loading_error)))
    }

    /**
     * Turns a Contact into a Chat entity so it can hold members, then replaces the member list
     * with the filtered jids and redraws the header. For example, {user1@x: owner, bot@x: member,
     * user2@x: none} gives [user1@x].
     */
    private fun handleMembers(members: HashMap<Jid, MUCLightAffiliation>?) {
        if (currentChatInfo is Contact) {
            currentChatInfo = ru.jaltatec.chat.db.entity.Chat(currentChatInfo as Contact)
        }
        // only members and owners whose jid starts with "user"
        val fillteredUsers = members?.filter {
            listOf("member", "owner").contains(it.value.name)
                    && it.key.toString().startsWith("user")
        }
        val membersListJid=fillteredUsers?.keys?.map { it.asBareJid().toString() }
         ?: emptyList()
        (currentChatInfo as ru.jaltatec.chat.db.entity.Chat).let{
            it.members.removeAll(it.members)
            it.members.addAll(membersListJid)
        }
        view?.displayChatInfo(currentChatInfo!!)

    }

    /**
     * Only personal contacts are added, and only on the first send.
     */
    private fun addContactToRoster(chatInfo: ChatInfo) {
        if (chatInfo is Contact && needAddContactToRoster) {
            chatService?.addContactToRoster(chatInfo)
            needAddContactToRoster = false
        }
    }

    /**
     * Messages that arrive while this screen is open are stored as already viewed.
     */
    private fun storeMessage(message: Message) {
        val cm = ChatMessage.mapFrom(message).apply {
            isViewed = true
        }
        storeMessages(listOf(cm))
    }

    /**
     * currentChatInfo must be set first, because requestStoredChatMessages and handleHistory read
     * it.
     */
    fun displayChatInfo(chatInfo: ChatInfo) {
        this.currentChatInfo = chatInfo
        view?.displayChatInfo(chatInfo)
        requestStoredChatMessages(chatInfo)
        if (chatInfo.isGroupChat())
            showWelcomeBanner(chatInfo.name ?: "")
    }

    /**
     * With no id, the newest page is requested; with an id, the page before that message. Both
     * reset tmpUid when they finish. Nothing happens once noMoreMessages is set or while the
     * service is unbound.
     */
    private fun requestHistory(jid: String, lastMessageId: String? = null) {
        if (!noMoreMessages) {
            val request =
                if (lastMessageId == null)
                    chatService?.getMessagesSingle(jid)
                else
                    chatService?.getMessagesSingle(jid, lastMessageId)
            request?.let {
                compositeDisposable.add(it.map { mapMessages(it) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(mainThreadScheduler)
                    .doOnSubscribe { view?.displayProgress(true) }
                    .doFinally { view?.displayProgress(false) }
                    .doOnSuccess { tmpUid = "" }
                    .doOnError { tmpUid = "" }
                    .subscribe({ messages -> handleHistory(messages) }, { e ->
                        e.printStackTrace()
                    })
                )
            }
        }
    }

    /**
     * Messages without text are dropped, and the rest are sorted newest first. The size check uses
     * the unfiltered page, so a page of 50 with some empty texts still counts as full.
     */
    private fun handleHistory(messages: List<ChatMessage>) {
        currentChatInfo ?: return
        val cleanedMessages = messages.filter { msg -> !msg.text.isNullOrEmpty() }
        val sortedMessages = cleanedMessages.sortedByDescending { it.createdDateTime }
        when {
            // A short page means the archive is exhausted. Unread counting stops, and everything
            // is stored as returned.
            messages.size < 50 -> {
                noMoreMessages = true
                currentChatInfo?.unreadMessagesCount = 0
                storeMessages(sortedMessages)
            }
            else -> {
                // Flags the newest messages as unviewed, one per unread count. For example, unread
                // 3 on a full page makes the three newest messages unviewed and leaves the count
                // at 0.
                sortedMessages.forEach { msg ->
                    if ((currentChatInfo?.unreadMessagesCount ?: 0) > 0) {
                        msg.isViewed = false
                        currentChatInfo?.unreadMessagesCount = (currentChatInfo?.unreadMessagesCount ?: 0) - 1
                    }
                }
                storeMessages(sortedMessages)
                // Fetches an older page only if unread messages remain beyond this page. For
                // example, unread 120 and 50 texts leaves 70, and 50 < 70, so the page before the
                // oldest message is requested.
                if (sortedMessages.size < (currentChatInfo?.unreadMessagesCount ?: 0)) {
                    val oldestMsg = sortedMessages
                        .minByOrNull { it.createdDateTime ?: 0L }
                    requestHistory(currentChatInfo!!.jid, oldestMsg?.id)
                }
            }
        }

        // Marks only the newest message viewed on the server (by date, then id). A marker is sent
        // only for the newest message. scheduleMessageViewer then marks the chat's messages viewed
        // locally.
        sortedMessages
            .maxWithOrNull( compareBy(
                { msg -> msg.createdDateTime },
                { msg -> msg.id }
            ))
            ?.run {
                this.id?.run {
                    sendMessageViewMarker(this)
                }
            }
       scheduleMessageViewer()
    }

    /**
     * The jid is captured now, but the chat type is read when the timer fires. Other types do
     * nothing.
     */
    private fun scheduleMessageViewer() {
        val tmpJid = currentChatInfo?.jid ?: ""
        val updateMessagesSingle = Single.fromCallable {
            when (currentChatInfo?.type) {
                ChatInfo.Type.Group.name -> {
                    localRepository.markGroupMessagesAsViewed(tmpJid)
                }
                ChatInfo.Type.Personal.name -> {
                    localRepository.markPersonalMessagesAsViewed(tmpJid)
                }
                else -> {}
            }
        }
        // Cancelling the previous timer means repeated calls push the local mark-as-viewed back to
        // 5 s after the latest one.
        if (viewDisposable?.isDisposed == false)
            viewDisposable?.dispose()
        viewDisposable = Single.timer(5, TimeUnit.SECONDS, Schedulers.io())
            .flatMap {
                updateMessagesSingle
            }
            .subscribeOn(Schedulers.io())
            .observeOn(mainThreadScheduler)
            .subscribe({

            }, { e ->
                e.printStackTrace()
            })
        compositeDisposable.add(viewDisposable!!)
    }

    /**
     * Archive paging runs only when lastMessageId differs from tmpUid. With the default "", the
     * first call does not request history here. The local query then replaces any earlier one, and
     * emissions within 100 ms of each other collapse into the last.
     */
    private fun requestStoredChatMessages(chatInfo: ChatInfo, lastMessageId: String = "") {
        currentChatInfo?.jid?.let {
            if (tmpUid != lastMessageId) {
                requestHistory(it, lastMessageId)
                tmpUid = lastMessageId
            }
        }

        val messagesSingle =
            when {
                chatInfo.isPersonalChat() -> {
                    localRepository.getChatMessagesWithAuthor(chatInfo.jid, messagesLimit)
                }
                chatInfo.isGroupChat() -> {
                    localRepository.getGroupChatMessagesWithAuthor(chatInfo.jid, messagesLimit)
                }
                else -> throw Throwable("unknown chat type ${chatInfo.type}")
            }
        storedMessagesDisposable?.dispose()
        storedMessagesDisposable = messagesSingle
            .subscribeOn(Schedulers.io())
            .debounce(100, TimeUnit.MILLISECONDS, Schedulers.io())
            .observeOn(mainThreadScheduler)
            .subscribe({ messages ->
                handleStoredMessages(messages)
            }, { e ->
                view?.showError(e)
            })
        compositeDisposable.add(storedMessagesDisposable!!)
    }

    /**
     * Starts contact enrichment for unknown senders, hides deleted messages, and groups the rest
     * by date through the view. Each group is sorted by creation time, then by messageId. A
     * ChatMessageDivider with the group's key follows each group, and the result goes to the
     * view's diff.
     */
    private fun handleStoredMessages(messages: List<ChatMessageWithAuthor>) {
        val listToSend = ArrayList<ChatItem>()
        enrichMissingContacts(messages)
        view?.splitMessagesByDate(messages.filter { !it.isDeleted() })
            ?.forEach { entry ->
                val sorted = entry.value.sortedWith(
                    compareBy<ChatItem>
                    { m ->
                        if (m is ChatMessageWithAuthor)
                            m.message.createdDateTime
                        else 0
                    }.thenBy {
                        if (it is ChatMessageWithAuthor)
                            it.message.messageId
                        else ""
                    }
                )
                currentChatInfo?.run {
                    markClassTeacherMessages(sorted, this)
                }
                listToSend.addAll(sorted)
                listToSend.add(ChatMessageDivider(entry.key))
            }

        // the divider goes right after the last unviewed message
        var newMessageDivider: ChatItem? = null
        // Scanning from the end finds the unviewed message with the highest index in the built
        // list.
        for (i in listToSend.indices.reversed()) {
            val item = listToSend[i]
            if (item is ChatMessageWithAuthor && item.message.isViewed == false) {
                newMessageDivider = item
                break
            }
        }
        if (newMessageDivider != null) {
            // The new-messages divider goes at most once, directly after that message.
            listToSend.add(
                listToSend.indexOf(newMessageDivider) + 1,
                ChatNewMessageDivider("")
            )
        }
        view?.displayNoData(listToSend.isEmpty())
        view?.calcAndDispatchDiff(listToSend)
    }

    /**
     * Overwrites the flag on every author: true only when the author's jid equals the chat's
     * classTeacher.
     */
    private fun markClassTeacherMessages(
        messages: List<ChatMessageWithAuthor>,
        chatInfo: ChatInfo
    ) {
        messages.forEach {
            it.auth?.classTeacher = (it.auth?.jid == chatInfo.classTeacher)
        }
    }

    /**
     * The LinkedHashSet removes duplicate senders and keeps their order, so each unknown jid is
     * requested once per redraw.
     */
    private fun enrichMissingContacts(messages: List<ChatMessageWithAuthor>) {
        //add unknown contacts from messages
        val unknownJids = LinkedHashSet<String>()
        unknownJids.addAll(
            messages
                .filter { it.auth == null && !it.message.from.isNullOrEmpty() }
                .map { it.message.from!! })
        if (unknownJids.isNotEmpty())
            enrichJids(unknownJids)
    }

    /**
     * Shows the banner once per preference store. onBannerClose sets the flag that hides it.
     */
    private fun showWelcomeBanner(chatName: String) {
        val areBannerWasAlreadyShow = view?.activityPreference?.getBoolean("areBannerWasAlreadyShow", false) ?: false
        if (!areBannerWasAlreadyShow)
            view?.showWelcomeBanner(chatName)
    }

    /**
     * Ignored once the archive is exhausted or no chat is shown.
     */
    override fun loadMoreMessages(fromMessageId: String) {
        currentChatInfo?.run {
            if (!noMoreMessages)
                requestStoredChatMessages(this, fromMessageId)
        }
    }

    /**
     * Attachments are appended one per line, so "hi" with links a and b becomes "hi\na\nb".
     * Attachments alone give "\na". Without a connection nothing is sent and the input and
     * attachments are kept. logSend runs whenever sendView is given, even if nothing was sent.
     */
    fun sendMessage(text: String, sendView: View?) {
        if (text.trim().isNotEmpty()
            || (messageAttachments.isNotEmpty())
        ) {
            var message = text.trim()
            for (attachment in messageAttachments) {
                message = "$message\n$attachment"
            }
            // Edit mode sends a correction instead of a new message, then leaves edit mode.
            if (editableMessage != null) {
                editMessage(message)
                view?.clearInput()
                view?.displayEditableMessage(null, false)
            } else {
                if (chatService?.connectionIsConnected() == true) {
                    view?.scrollHistoryTo(0)

                    if (currentChatInfo?.isGroupChat() == true) {
                        muc?.sendMessage(message)
                    } else if (currentChatInfo?.isPersonalChat() == true) {
                        addContactToRoster(currentChatInfo!!)
                        chat?.send(message)
                    }
                    view?.clearInput()
                    messageAttachments.clear()
                    view?.displayMessageAttachments(messageAttachments, messageAttachments.isNotEmpty())
                } else {
                    view?.showChatNoConnected()
                }
            }
        }
        sendView?.run {
            logSend(this)
        }
    }

    /**
     * Replaces the edited message's text with a MessageCorrectExtension that points at its id,
     * using groupchat or chat type to match the chat. It then leaves edit mode, even if nothing
     * could be sent.
     */
    private fun editMessage(
        text: String
    ) {
        val correct = MessageCorrectExtension(editableMessage?.message?.id)
        val message = Message().apply {
            body = text.trim()
            type =
                if (currentChatInfo?.type == ChatInfo.Type.Group.name) Message.Type.groupchat else Message.Type.chat
            addExtension(correct)
        }
        sendMessage(message)
        editableMessage = null
    }

    /**
     * Sends nothing when disconnected or when the body is empty. In both cases the attachments are
     * kept.
     */
    private fun sendMessage(message: Message) {
        if (chatService?.connectionIsConnected() == true && message.body.isNotEmpty()) {
            if (currentChatInfo?.isGroupChat() == true) {
                muc?.sendMessage(message)
            } else if (currentChatInfo?.isPersonalChat() == true) {
                chat?.send(message)
            }
            messageAttachments.clear()
            view?.displayMessageAttachments(messageAttachments, messageAttachments.isNotEmpty())
        }
    }

    /**
     * Collects every keyword contained in the current jid, in list order; for example,
     * "parents_students@x" gives "parentsstudents".
     */
    private fun logSend(sendView: View) {
        val roles = StringBuilder()
        val list = arrayOf("parents", "students", "teachers", "subject", "user")

        for (item in list) {
            val jid = currentChatInfo?.jid ?: ""
            if (jid.contains(item)) {
                roles.append(item)
            }
        }
    }

    fun leaveGroupChat() {
        currentChatInfo?.let { leaveGroupChat(it) }
    }

    /**
     * Closes the screen once the server confirms leaving. Retries follow LeaveGroupRetry.
     */
    private fun leaveGroupChat(chatInfo: ChatInfo) {
        compositeDisposable.add(Single.fromCallable { storage.getAccessToken() }
            .flatMap { remoteRepository.leaveGroupChat(it, chatInfo.jid).toSingleDefault(chatInfo) }
            .subscribeOn(Schedulers.io())
            .retryWhen(LeaveGroupRetry(this))
            .observeOn(mainThreadScheduler)
            .doOnSubscribe { view?.displayProgress(true) }
            .doFinally { view?.displayProgress(false) }
            .subscribe({
                view?.finish()
            }, {
                view?.showError(it)
            })
        )
    }

    fun joinGroupChat() {
        currentChatInfo?.let { joinGroupChat(it) }
    }

    /**
     * toSingleDefault turns the completion into a value so the chain can continue into handleJoin.
     */
    private fun joinGroupChat(chatInfo: ChatInfo) {
        val jid = chatInfo.jid
        compositeDisposable.add(Single.fromCallable { storage.getAccessToken() }
            .flatMap { remoteRepository.joinGroupChat(it, jid).toSingleDefault(jid) }
            .subscribeOn(Schedulers.io())
            .retryWhen(JoinGroupRetry(this))
            .observeOn(mainThreadScheduler)
            .doOnSubscribe { view?.displayProgress(true) }
            .doFinally { view?.displayProgress(false) }
            .subscribe({ handleJoin(chatInfo) },
                { e -> view?.showError(e)
            })
        )
    }

    /**
     * Reruns the group setup, which re-checks the roster and then enables sending.
     */
    private fun handleJoin(chatInfo: ChatInfo) {
        initGroupChat(chatInfo)
    }

    /**
     * Opens a personal chat with the message's author, unless the author's jid equals the string
     * form of the connection username.
     */
    override fun itemClick(item: ChatItem, view: View, pos: Int?) {
        if (item is ChatMessageWithAuthor
            && item.auth != null
            && (chatService?.connectionConfiguration?.username.toString() != item.auth?.jid)
        )
            this.view?.context?.run {
                val intent = this@ChatDetailsPresenter.view!!.newChatIntent()
                chatService?.openChat(this, intent, item.auth!!)
            }
    }

    /**
     * Tells the menu whether the message is the user's own. Returning true consumes the long
     * click.
     */
    override fun itemLongClick(chatItem: ChatMessageWithAuthor, view: View?): Boolean {
        val isMine = chatService?.connectionConfiguration?.username ==
                (chatItem.message.from ?: "")
        this.view?.showMessageMenu(chatItem, isMine)
        return true
    }

    /**
     * Deletion is sent as a correction of the message with a fixed placeholder body. The same
     * placeholder reaches every participant.
     */
    override fun onDeleteClick(chatMessage: ChatMessageWithAuthor) {
        val correct = MessageCorrectExtension(chatMessage.message.id)
        val message = Message().apply {
            body = "#message_deleted#"
            type =
                if (currentChatInfo?.type == ChatInfo.Type.Group.name) Message.Type.groupchat else Message.Type.chat
            addExtension(correct)
        }
        sendMessage(message)
    }

    /**
     * Toggles the stash: stashed messages are removed, others are stored. Errors are only printed.
     */
    override fun onStashClick(chatMessage: ChatMessageWithAuthor) {
        val databaseAction = if (chatMessage.isStashed())
            localRepository.deleteStashedMessage(StashedMessage(chatMessage.message))
        else
            localRepository.storeStashedMessage(StashedMessage(chatMessage.message))

        compositeDisposable.add(databaseAction
            .subscribeOn(Schedulers.io())
            .observeOn(mainThreadScheduler)
            .subscribe({

            }, {
                it.printStackTrace()
            }))
    }

    /**
     * Works on a copy so editing does not change the item shown in the list. Attachment links are
     * restored only for hosts returned by getTrustedHosts.
     */
    override fun onEditClick(chatMessage: ChatMessageWithAuthor) {
        editableMessage = chatMessage.copy(chatMessage.message.copy())
        messageAttachments.clear()
        messageAttachments.addAll(chatMessage.getAttachmentLinks(uploadAttachmentRepository.getTrustedHosts()))
        view?.displayEditableMessage(editableMessage, true)
        view?.displayMessageAttachments(messageAttachments, messageAttachments.isNotEmpty())
    }


    /**
     * Removes the stash unconditionally. Errors are only printed.
     */
    override fun unStashMessageClick(chatMessage: ChatMessageWithAuthor) {
        compositeDisposable.add(
            localRepository.deleteStashedMessage(StashedMessage(chatMessage.message))
                .subscribeOn(Schedulers.io())
                .observeOn(mainThreadScheduler)
                .subscribe({

                }, {
                    it.printStackTrace()
                }))
    }

    /**
     * Persists the flag that showWelcomeBanner reads, so the banner stays hidden on later visits.
     */
    fun onBannerClose() {
        view
            ?.activityPreference
            ?.edit()
            ?.putBoolean("areBannerWasAlreadyShow", true)
            ?.apply()
    }

    /**
     * Needs a current chat with a non-empty jid and a non-empty message id. Otherwise no marker is
     * sent.
     */
    private fun sendMessageViewMarker(messageId: String) {
        currentChatInfo?.run {
            if (this.jid?.isNotEmpty() == true && messageId.isNotEmpty())
                chatService?.sendViewMarker(this.jid, messageId)
        }
    }

    /**
     * Detaches everything the presenter registered, both on the service and on the group chat.
     */
    private fun removeListeners(listener: Any) {
        chatService?.removeListeners(listener)
        chatService?.removeReconnectionListener(reconnectionListener)
        chatService?.removeConnectionListener(connectionListener)
        muc?.removeMessageListener(messageListener)
    }

    /**
     * Works only after handleMembers has turned the chat info into a Chat entity.
     */
    fun showParticipants() {
        if (currentChatInfo is ru.jaltatec.chat.db.entity.Chat)
            view?.showParticipants(currentChatInfo as ru.jaltatec.chat.db.entity.Chat, credentials?.second?.jid)
    }

    /**
     * Removes the link from the outgoing attachments and refreshes their display.
     */
    fun deleteAttachment(link: String) {
        messageAttachments.remove(link)
        view?.displayMessageAttachments(messageAttachments, messageAttachments.isNotEmpty())
    }

    /**
     * Called when an upload completes. The link is sent with the next message.
     */
    private fun addLinkToMessage(link: String) {
        messageAttachments.add(link)
        view?.displayMessageAttachments(messageAttachments, messageAttachments.isNotEmpty())
    }


    /**
     * Checking and InProgress lock the message container. Completed, Cancelled and Error unlock
     * it. Completed adds the returned link, and an empty "link" still gets added.
     */
    private fun scheduleAttachUpload(uri: Uri) {
        uploadManager.uploadMessengerAttachment(
            uri,
            storage.getUserId(),
            object : UploadQueueManager.StateListener {
                override fun stateChanged(taskState: UploadQueueManager.TaskState) {
                    when (taskState.state) {
                        UploadQueueManager.TaskState.State.Completed -> {
                            val payload = taskState.payload
                            val link = payload?.getString("link", "")
                            view?.enableMessageContainer()
                            view?.displayUploadProgress(false)
                            link?.run {
                                addLinkToMessage(this)
                            }
                        }
                        UploadQueueManager.TaskState.State.InProgress -> {
                            view?.displayUploadProgress(true)
                            view?.disableMessageContainer()
                        }
                        UploadQueueManager.TaskState.State.Checking -> {
                            view?.displayUploadProgress(true)
                            view?.disableMessageContainer()
                        }
                        UploadQueueManager.TaskState.State.Cancelled -> {
                            view?.displayUploadProgress(false)
                            view?.enableMessageContainer()
                            view?.attachCancelled()
                        }
                        UploadQueueManager.TaskState.State.Error -> {
                            view?.displayUploadProgress(false)
                            view?.enableMessageContainer()
                            view?.onAttachError()
                        }
                        else -> {

                        }
                    }
                }

            })
    }

    /**
     * getGrantedPermissions keeps the input order, so list equality here means both permissions
     * are granted. Otherwise the view is asked to request them.
     */
    fun startAttach(context: Activity) {
        context.run {
            val permissionsArray = arrayListOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
            val grantedPermissions = getGrantedPermissions(this, permissionsArray)
            if (grantedPermissions == permissionsArray) {
                pickFileHelper.getSelectFileIntent(this, grantedPermissions)?.run {
                    view?.chooseFile(this)
                }
            } else
                view?.requestPermissions(permissionsArray)
        }
    }

    /**
     * A successful pick is passed on. A cancel tells the view. Other result codes are ignored.
     */
    fun onSelectFileResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK)
            fileSelected(data?.data)
        else if (resultCode == Activity.RESULT_CANCELED) {
            view?.attachCancelled()
        }
    }

    /**
     * The helper may return null, for example for an unusable uri, and then nothing is uploaded.
     */
    private fun fileSelected(uri: Uri?) {
        pickFileHelper.handleSelectedUri(uri, view?.context)?.run {
            scheduleAttachUpload(this)
        }
    }

    /**
     * Returns the granted subset in the same order as needPermissions.
     */
    private fun getGrantedPermissions(context: Activity, needPermissions: ArrayList<String>): ArrayList<String> {
        val granted = ArrayList<String>()
        for (perms in needPermissions)
            if (ContextCompat.checkSelfPermission(
                    context,
                    perms
                ) == PackageManager.PERMISSION_GRANTED
            )
                granted.add(perms)
        return granted
    }

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == ATTACH_PERMISSIONS_REQUEST_CODE) {
            chooseFileWithGrantedPermissions(permissions, grantResults)
        }
    }

    /**
     * Splits the results into granted and denied. With any grant, the picker opens limited to the
     * granted permissions.
     */
    private fun chooseFileWithGrantedPermissions(permissions: Array<String>, grantResults: IntArray) {
        val granted = ArrayList<String>()
        val denied = LinkedHashMap<String, Int>()
        for (i in permissions.indices) {
            val perm = permissions[i]
            when (grantResults[i]) {
                PackageManager.PERMISSION_GRANTED -> {
                    granted.add(perm)
                }
                else -> denied[perm] = grantResults[i]
            }
        }

        // The settings dialog is shown only when no denied permission would show a rationale, so
        // the system would not ask again.
        if (granted.isEmpty()) {
            var showGoToSettingsMessage = true
            for (condition in denied) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this.view?.context as Activity,
                        condition.key
                    )
                )
                    showGoToSettingsMessage = false
            }
            if (showGoToSettingsMessage)
                view?.showSettingsDialog(IPickFileHelper.openAppSettingsAction)
        } else {
            view?.context
                ?.let {
                    pickFileHelper.getSelectFileIntent(context = it, permissions = granted)
                        ?.run {
                            view?.chooseFile(this)
                        }
                }
        }
    }

    /**
     * Listeners are removed before the references are cleared. Unbinding runs only if bound, and
     * an exception there is logged rather than rethrown.
     */
    override fun destroy() {
        super.destroy()
        removeListeners(this)
        chat = null
        muc = null
        if (isBound) {
            try {
                view?.context?.unbindService(this)
            } catch (e: Exception) {
                Log.e(tag, "Error when unbindService")
                e.printStackTrace()
            }
        }
        chatService = null
    }
}
