/*
 * Drives one chat screen. It reads a chat id from an Intent and starts the cached chat-info and
 * presence streams at once. After a 500 ms delay it initializes the conversation through
 * ChatDispatcher and maps the cached history into a flat list of display items with author
 * headers, day dividers and a new-messages divider. Connection and progress streams from the
 * dispatcher toggle the send action and progress, and reload history once authenticated. Sending,
 * editing and uploads share messageAttachments and editableMessage. onViewActive and
 * onViewInactive control presence and viewed-marking, and destroy disposes every subscription held
 * in compositeDisposable.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.presenter

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.view.View

import io.reactivex.Single
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.net.URLDecoder
import java.util.concurrent.TimeUnit

import ru.jaltatec.app.ui.main.sections.communication.chatDetails.view.adapter.data.ChatNoMessagesItem
import ru.jaltatec.chat.data.ChatInfo
import ru.jaltatec.chat.data.ChatMessageWithAuthor
import ru.jaltatec.chat.db.entity.Chat
import ru.jaltatec.chat.db.entity.ChatUnreadMessagesCount
import ru.jaltatec.chat.db.entity.Contact
import ru.jaltatec.chat.db.entity.StashedMessage
import ru.jaltatec.chat.main.v2.Authenticated
import ru.jaltatec.chat.main.v2.ChatDispatcher
import ru.jaltatec.chat.main.v2.ChatOperationProgress
import ru.jaltatec.chat.main.v2.ConnectionState
import ru.jaltatec.chat.main.v2.GroupConversation
import ru.jaltatec.chat.main.v2.IConversation
import ru.jaltatec.chat.main.v2.PersonalConversation
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.network.UploadAttachmentsManager
import ru.jaltatec.teacherjournal.core.network.UploadQueueManager
import ru.jaltatec.teacherjournal.core.presenter.BasePresenter
import ru.jaltatec.teacherjournal.ui.communicatioin.chat.presenter.ChatsPresenter
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.data.MessengerAttachment
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.ChatDetailsView
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.AttachmentPreviewProvider
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.data.ChatAuthorItem
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.data.ChatDayDivider
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.data.ChatHistoryItem
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.data.ChatMessageWrapper
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.adapter.data.ChatNewMessageDivider

/**
 * The connection, history and chat-info streams use the fixed Schedulers.io() and
 * AndroidSchedulers.mainThread(), and the others use the injected schedulers, so replacing only
 * the injected ones leaves those three streams on the fixed threads.
 */
class ChatDetailsPresenter(
    private var view: ChatDetailsView? = null,
    private val chatDispatcher: ChatDispatcher,
    private val uploadManager: UploadAttachmentsManager,
    private val settingsRepository: Storage,
    private val backgroundScheduler: Scheduler,
    private val mainThreadScheduler: Scheduler,
) : BasePresenter(view) {

    /**
     * Empty until handleIntent finds JID_EXTRA; logging and onWelcomeBannerClose read it as it
     * stands.
     */
    private var chatJid = ""
    /**
     * Stays null until the delayed initialization in handleIntent succeeds, so every action
     * reaches it through a null-safe call and does nothing before then.
     */
    private var currentChat: IConversation? = null
    /**
     * Only a display hint: a list of 9 links passes true to displayMessageAttachments, and one of
     * 10 passes false; adding links does not check it.
     */
    private val maxAttachmentsSize = 10
    /**
     * Holds links from finished uploads or from the message being edited; sendMessage joins them
     * into the outgoing text.
     */
    private val messageAttachments = arrayListOf<String>()
    /**
     * A non-null value switches sendMessage from sending a new message to editing this one.
     */
    private var editableMessage: ChatMessageWithAuthor? = null
    private var chatInfo: ChatInfo? = null
    /**
     * The comparison is exact, so only all-lower or all-upper spellings count as images.
     */
    private val imageExtensions = listOf("jpg", "jpeg", "gif", "png", "JPG", "JPEG", "GIF", "PNG")
    private var viewIsActive = false
    /**
     * Newest unread incoming message seen while the view was inactive; kept until onViewActive
     * marks up to it.
     */
    private var lastUnViewMessage: ChatMessageWithAuthor? = null

    /**
     * The progress subscription is made before connect() is called; the connection-state
     * subscription waits for onAttachView.
     */
    init {
        observeChatDispatcherOperationsProgress()
        chatDispatcher.connect()
    }

    /**
     * Each call adds another connection-state subscription to compositeDisposable, so repeated
     * attaches stack subscriptions.
     */
    fun onAttachView(view: ChatDetailsView) {
        this.view = view
        observeChatConnectionState()
    }

    private fun observeChatDispatcherOperationsProgress() {
        compositeDisposable.add(chatDispatcher.operationProgressSubject
            .observeOn(mainThreadScheduler)
            .subscribe(
                { handleOperationProgress(it) },
                { view?.showError(it) }
            ))
    }

    private fun handleOperationProgress(progress: ChatOperationProgress) {
        // Both loading kinds drive the same single progress flag; any other progress subtype is
        // ignored.
        when (progress) {
            is ChatOperationProgress.ContactsLoading -> progress.inProgress.run { view?.displayProgress(this) }
            is ChatOperationProgress.HistoryLoading -> progress.inProgress.run { view?.displayProgress(this) }
        }
    }

    private fun observeChatConnectionState() {
        // The 700 ms debounce passes only a state that holds that long, so a
        // connecting-then-authenticated pair within 300 ms reaches the view only as authenticated.
        compositeDisposable.add(chatDispatcher.connectionStateProvider.connectionStateSubject
            .debounce(700, TimeUnit.MILLISECONDS, Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { handleConnectionState(it) },
                { view?.showError(it) }
            ))
    }

    private fun handleConnectionState(connectionState: ConnectionState) {
        view?.run {
            displaySendAction(connectionState is Authenticated)
            displayConnectionState(connectionState)
        }
        // Reloads the newest page (no from-id) each time authentication is reached; before the
        // delayed initialization sets currentChat nothing loads here, and updateChatAttributes
        // does the first load.
        if (connectionState is Authenticated) {
            currentChat?.run {
                chatDispatcher.loadMessagesHistory(jid, null, isGroup)
            }
        }
    }

    fun handleIntent(intent: Intent?) {
        // The info and presence streams start at once, while initialization waits 500 ms on a
        // Handler bound to the calling thread's Looper, so this must be called from a thread that
        // has one.
        if (intent != null && intent.hasExtra(JID_EXTRA)) {
            chatJid = intent.getStringExtra(JID_EXTRA) ?: ""
            observeChatInfo(chatJid)
            observeChatPresence(chatJid)
            Handler().postDelayed({
                try {
                    currentChat = chatDispatcher.initChat(chatJid)
                } catch (e: Exception) {
                    // On failure currentChat keeps its previous value (null the first time), and
                    // the steps below still run, with history observed as a non-group chat.
                    view?.showInitChatError()
                }
                logChatInitialization(chatJid)
                observeChatHistory(chatJid, currentChat?.isGroup ?: false)
                updateChatAttributes(currentChat)
            }, 500)
        } else view?.showError(Exception("no such data to run chat"))
    }

    private fun logChatInitialization(chatJid: String) {
        // The count is wrapped in a list because an RxJava Single cannot emit null; a missing
        // count becomes an empty list and then null through firstOrNull. There is no observeOn, so
        // logChat runs on the backgroundScheduler thread.
        compositeDisposable.add(
            Single.fromCallable { listOfNotNull(chatDispatcher.chatCache.getChatUnreadCount(chatJid)) }
                .subscribeOn(backgroundScheduler)
                .subscribe(
                    { count -> logChatInitialization(chatJid, count.firstOrNull()) },
                    { it.printStackTrace() }
                )
        )
    }

    /**
     * Appends one "type status; " entry for each chat type the jid contains; for example a count
     * of 3 yields "hasUnread", and a null or 0 count yields "noUnread".
     */
    private fun logChatInitialization(chatJid: String, unreadMessagesCount: ChatUnreadMessagesCount?) {
        val event = StringBuilder()
        ChatsPresenter.chatTypes.forEach { chatType ->
            val count = unreadMessagesCount?.count
            if (chatJid.contains(chatType)) {
                val status = if (count == null || count == 0) "noUnread" else "hasUnread"
                event.append("$chatType $status; ")
            }
        }
        view?.logChat(event.toString())
    }

    /**
     * Group chats load history and members only after checkChatJoined confirms membership;
     * personal chats load at once; a null or other conversation type does nothing.
     */
    private fun updateChatAttributes(chat: IConversation?) {
        when (chat) {
            is GroupConversation -> {
                checkChatJoined(chat) {
                    chatDispatcher.loadMessagesHistory(chat.jid, null, chat.isGroup)
                    chatDispatcher.reloadChatMembers(chat)
                    view?.displaySendAction(true)
                }
            }
            is PersonalConversation -> {
                chatDispatcher.loadMessagesHistory(chat.jid, null, chat.isGroup)
                view?.displaySendAction(true)
            }
        }
    }

    private fun checkChatJoined(conversation: GroupConversation, onChatJoined: () -> Unit) {
        // The roster is read on the background scheduler; the membership check and the callback
        // run on the main-thread scheduler.
        compositeDisposable.add(Single.fromCallable { chatDispatcher.rosterEntries }
            .subscribeOn(backgroundScheduler)
            .observeOn(mainThreadScheduler)
            .map { it.contains(conversation.jid) }
            .doOnSuccess { contains ->
                if (contains) {
                    try {
                        // Reading members serves as a probe: if it throws, the error and a join
                        // prompt are shown instead of running onChatJoined.
                        conversation.members
                        onChatJoined.invoke()
                    } catch (e: Exception) {
                        view?.showError(e)
                        view?.showJoinChatAlert(onChatJoined)
                    }
                } else {
                    view?.showJoinChatAlert(onChatJoined)
                }
            }
            .subscribe({}, { view?.showError(it) }))
    }

    private fun observeChatPresence(jid: String) {
        compositeDisposable.add(
            chatDispatcher.chatCache.getChatPresence(jid)
                .subscribeOn(backgroundScheduler)
                .observeOn(mainThreadScheduler)
                .subscribe(
                    { presence -> view?.showOnlineMarker(presence?.isOnline == true) },
                    { it.printStackTrace() }
                )
        )
    }

    private fun observeChatHistory(jid: String, isGroupChat: Boolean) {
        compositeDisposable.add(
            chatDispatcher.chatCache.getChatHistory(jid, isGroupChat)
                .map { mapStoredMessages(it) }
                .debounce(300, TimeUnit.MILLISECONDS, Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { showChatItems(it) },
                    { view?.showError(it) }
                )
        )
    }

    /**
     * Builds a newest-first list: each day's messages, grouped by author, followed by that day's
     * divider, then one new-messages divider near the oldest unread incoming message.
     */
    private fun mapStoredMessages(messages: List<ChatMessageWithAuthor>): List<ChatHistoryItem> {
        val items = arrayListOf<ChatHistoryItem>()

        view?.splitMessagesByDate(messages.filter { !it.isDeleted })
            ?.forEach { (day, messageWithAuthors) ->
                val sortedMessages = messageWithAuthors.sortedWith(
                    compareBy(
                        { -1.toLong() * (it.message.createdDateTime ?: 0) },
                        { -1.toLong() * (it.message.updatedDateTime ?: 0) })
                )
                // Author flags are set before grouping so the wrappers carry them.
                chatInfo?.run { markClassTeacherMessages(sortedMessages, this) }
                items.addAll(splitMessagesByAuthor(sortedMessages))
                items.add(ChatDayDivider(day))
            }
        // Picks the oldest unread incoming message; one with no creation time is treated as newest
        // and picked only if no other is unread.
        val firstUnreadMessage = items
            .filterIsInstance<ChatMessageWrapper>()
            .filter { it.data.message.isViewed == false && it.data.message.isIncoming }
            .minByOrNull { it.data.message.createdDateTime ?: Long.MAX_VALUE }

        firstUnreadMessage?.let {
            val i = items.indexOf(it)
            val divider = ChatNewMessageDivider("")
            // The divider goes right after that message, or after its author header if one
            // follows: in [M3, M2, Author, Day] with M2 unread, i is 1 and the divider lands at
            // index 3.
            val dividerIndex = if (items.getOrNull(i + 1) is ChatAuthorItem) i + 2 else i + 1
            items.add(dividerIndex, divider)
        }

        return items
    }

    /**
     * Groups consecutive non-system messages that share an author (compared with ==). Within a
     * group authorId counts 0, 1, 2…, and each closed group is followed by a ChatAuthorItem if its
     * first message is incoming, non-system and has a non-empty group. For example A1, A2, B1
     * gives A1(0), A2(1), an author item for A if the condition holds, then B1(0).
     */
    private fun splitMessagesByAuthor(messages: List<ChatMessageWithAuthor>): List<ChatHistoryItem> {

        val messagesList = arrayListOf<ChatHistoryItem>()
        val userMessages = arrayListOf<ChatMessageWrapper>()

        var authorId = 0

        // Trusted hosts are read once per mapping and decide which links become attachments and
        // are stripped from the text.
        val trustedHosts = settingsRepository.getTrustedHosts()
        messages.forEach { messageWithAuthor ->

            val links = messageWithAuthor.getAttachmentLinks(trustedHosts)
            val correctedText = messageWithAuthor.getCorrectedTextWithoutAttachments(trustedHosts)
            val attachments = parseLinks(links)

            val firstMessageInUserMessages = userMessages.getOrNull(0)
            // A null isSystem fails this check and, by the check at 284, is handled as a system
            // message.
            if ((userMessages.isEmpty()
                        || firstMessageInUserMessages?.data?.author == messageWithAuthor.author)
                && messageWithAuthor.message.isSystem == false
            ) { // add message from one user
                userMessages.add(
                    ChatMessageWrapper(
                        messageWithAuthor,
                        authorId++,
                        attachments,
                        correctedText
                    )
                )
            } else { // user messages finished
                // A different author or a system message closes the current group; authorId resets
                // to 0.
                if (userMessages.isNotEmpty()) {
                    messagesList.addAll(userMessages)
                    val message = userMessages.getOrNull(0)?.data?.message
                    if (message != null && message.isIncoming && message.isSystem == false
                        && !message.group.isNullOrEmpty()
                    ) {
                        messagesList.add(ChatAuthorItem(userMessages[0].data.author))
                    }
                    userMessages.clear()
                    authorId = 0
                }
                if (messageWithAuthor.message.isSystem != false) { // won't set author for system messages
                    // System messages stand alone; when one is reached no group is open and
                    // authorId is 0, so they always carry 0.
                    messagesList.add(
                        ChatMessageWrapper(
                            messageWithAuthor,
                            authorId,
                            attachments,
                            correctedText
                        )
                    )
                } else { // add next user
                    userMessages.add(
                        ChatMessageWrapper(
                            messageWithAuthor,
                            authorId++,
                            attachments,
                            correctedText
                        )
                    )
                }
            }
        }
        // Flushes the last open group with the same author-item rule.
        messagesList.addAll(userMessages)
        val message = userMessages.getOrNull(0)?.data?.message
        if (message != null && message.isIncoming && message.isSystem == false
            && !message.group.isNullOrEmpty()
        ) {
            messagesList.add(ChatAuthorItem(userMessages[0].data.author))
        }

        return messagesList
    }

    /**
     * For each decoded link: name is the filename parameter up to the next &, link is everything
     * before the first ?, extension is the text after the last dot of that part, and containerId
     * is everything after container=. A link whose part before ? ends in doc.pdf and whose query
     * is filename=report.pdf&container=7 gives report.pdf, pdf and 7.
     */
    private fun parseLinks(links: List<String>): List<MessengerAttachment> = links
        .map {
            try {
                // URLDecoder throws on malformed percent escapes; such a link is logged and
                // dropped by filterNotNull, and a missing part becomes an empty string.
                val url = URLDecoder.decode(it, "UTF-8")
                val fileNameRegexp = "(?<=filename=)([^&]+)".toRegex()
                val hostNameRegexp = "^([^?])+".toRegex()
                val fileTypeRegexp = "(?<=\\.)([^.])+$".toRegex()
                val fileContainerRegexp = "(?<=container=).+$".toRegex()

                val fileName = fileNameRegexp.find(url)?.value ?: ""
                val hostName = hostNameRegexp.find(url)?.value ?: ""
                val fileExtension = fileTypeRegexp.find(hostName)?.value ?: ""
                val fileContainer = fileContainerRegexp.find(url)?.value ?: ""
                val isImage = fileExtension in imageExtensions

                MessengerAttachment(
                    name = fileName,
                    link = hostName,
                    extension = fileExtension,
                    containerId = fileContainer,
                    isImage = isImage
                )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
        .filterNotNull()

    /**
     * Keeps the newest unread incoming non-system message across batches: a stored one created at
     * 100 and a new batch whose newest is 150 keep the 150 one. It is marked and cleared only
     * while the view is active.
     */
    private fun onMessagesShowed(mMessages: List<ChatMessageWrapper>) {
        val messages = mMessages.map(ChatMessageWrapper::data)
        val newLastUnViewMessage =
            messages.filter { it.message.isViewed == false && it.message.isIncoming && it.message.isSystem != true }
                .maxByOrNull { it.message.createdDateTime ?: Long.MIN_VALUE }
        lastUnViewMessage = listOf(newLastUnViewMessage, lastUnViewMessage)
            .maxByOrNull { it?.message?.createdDateTime ?: Long.MIN_VALUE }
        if (viewIsActive && lastUnViewMessage != null) {
            markOlderMessagesAsViewed(lastUnViewMessage!!)
            lastUnViewMessage = null
        }
    }

    /**
     * Passes only the id of that newest message; which messages the dispatcher marks relative to
     * it is up to markIncomingMessagesAsViewed.
     */
    private fun markOlderMessagesAsViewed(lastUnViewMessage: ChatMessageWithAuthor) {
        val chat = currentChat
        val chatJid = chat?.jid
        if (chat != null && chatJid != null) {
            chatDispatcher.markIncomingMessagesAsViewed(
                chatJid,
                lastUnViewMessage.message.id,
                chat.isGroup
            )
        }
    }

    private fun markClassTeacherMessages(messages: List<ChatMessageWithAuthor>, chatInfo: ChatInfo) {
        for (message in messages) {
            val classTeacherJID = chatInfo.classTeacher
            // Overwrites the flag on every author, so an author is set to true only when its jid
            // equals classTeacher, and set to false otherwise.
            message.author?.isClassTeacher = classTeacherJID == message.author?.jid
        }
    }

    /**
     * An empty list shows a single placeholder, but the unread tracking still gets only real
     * message wrappers. The cast requires attachmentRepository to implement
     * AttachmentPreviewProvider, or it throws ClassCastException.
     */
    private fun showChatItems(items: List<ChatHistoryItem>) {
        val displayItems =
            if (items.isEmpty()) listOf(ChatNoMessagesItem()) else items
        val fistIsOutgoing = displayItems
            .firstOrNull()
            .let { it is ChatMessageWrapper && it.data.message.isOutgoing == true }
        view?.showMessages(
            displayItems,
            uploadManager.attachmentRepository as AttachmentPreviewProvider,
            fistIsOutgoing
        )
        onMessagesShowed(items.filterIsInstance<ChatMessageWrapper>())
    }

    /**
     * Older pages load from the given id; an empty id or an uninitialized chat loads nothing.
     */
    fun loadMoreMessages(fromMessageId: String) {
        currentChat?.run {
            if (fromMessageId.isNotEmpty()) chatDispatcher.loadMessagesHistory(
                jid,
                fromMessageId,
                isGroup
            )
        }
    }

    private fun observeChatInfo(jid: String) {
        compositeDisposable.add(
            chatDispatcher.chatCache.getChatInfo(jid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { handleChatInfo(it) },
                    { e ->
                        view?.showError(e)
                    }
                )
        )
    }

    private fun handleChatInfo(chatInfo: ChatInfo) {
        when {
            // A stored Chat is replaced only by another Chat, so a later Contact emission never
            // overrides it; a null or Contact is replaced by anything.
            this.chatInfo == null || this.chatInfo is Contact -> this.chatInfo = chatInfo
            this.chatInfo is Chat && chatInfo is Chat -> this.chatInfo = chatInfo
        }
        this.chatInfo?.let {
            view?.displayChatInfo(it)
            // banners section
            if (it.isGroupChat) showWelcomeBanner(it.name ?: "")
        }
    }

    private fun showWelcomeBanner(title: String) {
        // The banner shows only while the stored id collection is empty; this chat's id is not
        // looked up in it.
        val shownMessagesIds = settingsRepository.getShownGroupChatBannersIds()
        if (shownMessagesIds.isEmpty()) view?.showWelcomeBanner(title)
    }

    fun onWelcomeBannerClose() {
        settingsRepository.setGroupChatBannerShown(chatJid)
    }

    /**
     * Without an initialized chat jid nothing happens; progress is shown for the duration, and
     * onJoinSuccess runs on the main-thread scheduler.
     */
    fun joinGroupChat(onJoinSuccess: () -> Unit) {
        currentChat?.jid?.let { jid ->
            compositeDisposable.add(
                chatDispatcher.joinGroupChat(jid)
                    .subscribeOn(backgroundScheduler)
                    .observeOn(mainThreadScheduler)
                    .doOnSubscribe { view?.displayProgress(true) }
                    .doFinally { view?.displayProgress(false) }
                    .subscribe({ onJoinSuccess() }, { view?.showError(it) })
            )
        }
    }

    fun showMembersScreen() {
        val chat = currentChat
        // Needs a group chat, its jid and a logged-in username; otherwise the screen is not
        // opened.
        if (chat != null && chat.isGroup) {
            chat.jid?.let { jid ->
                chatDispatcher.username?.run {
                    view?.showMembersScreen(jid, this)
                }
            }
        }
    }


    // presence notifications section
    private fun sendOfflinePresence() {
        chatDispatcher.sendOfflinePresence()
    }

    private fun sendOnlinePresence() {
        chatDispatcher.sendOnlinePresence()
    }

    // message interaction section
    fun sendMessage(text: String, sendView: View) {
        // Only the typed text is trimmed; attachment links are used as stored, and empty entries
        // are dropped when joined.
        val message = text.trim()
        if (message.isNotEmpty() || messageAttachments.isNotEmpty()) {
            // Each attachment goes on its own line: "hi" with [a, b] becomes "hi\na\nb"; "hi"
            // alone is sent as "hi".
            val mText = (listOf(message) + messageAttachments).filter { it.isNotEmpty() }.joinToString("\n")
            if (editableMessage == null) {
                sendMessage(mText)
            } else {
                editMessage(mText)
            }
        }
        // Logged on every press, including when nothing was sent.
        logSend(sendView)
    }

    private fun logSend(sendView: View) {
        // Matching chat types are concatenated with no separator.
        val chatType = StringBuilder()
        ChatsPresenter.chatTypes.forEach { type ->
            if (chatJid.contains(type)) {
                chatType.append(type)
            }
        }
        view?.logSendEvent(sendView, chatType.toString())
    }

    private fun sendMessage(mText: String) {
        val sent = currentChat?.sendMessage(mText)

        // A null currentChat or a failed send both show the not-connected state and keep the input
        // and attachments.
        if (sent != true) {
            view?.showChatNoConnected()
        } else {
            (chatInfo).run {
                // Each successful send while chatInfo is a Contact adds that contact to the
                // roster.
                if (this is Contact) {
                    chatDispatcher.addContactToRoster(jid, name ?: "", isGroupChat)
                }
            }
            messageAttachments.clear()
            view?.run {
                clearInput()
                // Attachments were just cleared, so this shows an empty list with the add flag
                // true.
                displayMessageAttachments(
                    messageAttachments,
                    messageAttachments.size < maxAttachmentsSize
                )
            }
        }
    }

    private fun editMessage(mText: String) {
        editableMessage?.message?.id?.let {
            currentChat?.run {
                // On failure edit mode stays on with its text and attachments.
                if (editMessage(it, mText)) {
                    finishEditMessage()
                }
            }
        }
    }

    @Suppress("unused")
    fun itemClick(item: ChatHistoryItem) {
        (item as? ChatMessageWrapper)?.data?.let {
            it.author?.run {
                // Opens a chat with the author unless the author is the current user or already
                // the open chat.
                if (chatDispatcher.username != jid && currentChat?.jid != jid) {
                    view?.startChat(jid)
                }
            }
        }
    }

    fun itemLongClick(chatItem: ChatMessageWithAuthor, view: View): Boolean {
        // Only messages whose sender equals the logged-in username are offered as editable;
        // returning true consumes the long click. The parameter shadows the field, hence
        // this.view.
        val editable = chatDispatcher.username == chatItem.message.from.orEmpty()
        this.view?.showMessageMenu(chatItem, editable, view)
        return true
    }

    fun deleteMessage(chatMessage: ChatMessageWithAuthor) {
        currentChat?.run {
            deleteMessage(chatMessage.message.id)
        }
    }

    fun editMessage(chatMessage: ChatMessageWithAuthor) {
        // Keeps its own copy of the message, so the edit target does not follow later changes to
        // the shown item's message object.
        editableMessage = chatMessage.copy(message = chatMessage.message.copy())
        messageAttachments.clear()
        val trustedHosts = uploadManager.attachmentRepository.getTrustedHosts()
        // The message's attachment links replace any pending ones and will be joined back into the
        // edited text on send.
        messageAttachments.addAll(chatMessage.getAttachmentLinks(trustedHosts))
        view?.run {
            val messageText = chatMessage.getCorrectedTextWithoutAttachments(trustedHosts)
                .replace("null", "")
            displayEditableMessage(messageText, true)
            displayMessageAttachments(
                messageAttachments,
                messageAttachments.size < maxAttachmentsSize
            )
        }
    }

    /**
     * Clears the attachments without redisplaying them; view.finishEdit is left to reset the
     * input.
     */
    fun finishEditMessage() {
        editableMessage = null
        messageAttachments.clear()
        view?.finishEdit()
    }

    fun stashMessage(chatMessage: ChatMessageWithAuthor) {
        (if (chatMessage.isStashed) {
            chatDispatcher.chatCache.deleteStashedMessage(StashedMessage(chatMessage.message))
        } else {
            chatDispatcher.chatCache.storeStashedMessage(StashedMessage(chatMessage.message))
        }).also { compositeDisposable.add(it.subscribeOn(backgroundScheduler)
            .subscribe({ }, { it.printStackTrace() })) }
    }

    fun unStashMessage(chatMessage: ChatMessageWithAuthor) {
        compositeDisposable.add(
            chatDispatcher.chatCache.deleteStashedMessage(StashedMessage(chatMessage.message))
                .subscribeOn(backgroundScheduler)
                .subscribe({ }, { it.printStackTrace() })
        )
    }

    fun onViewActive() {
        // Pending unread is marked before viewIsActive is set; the auto viewer starts only if the
        // chat is initialized.
        sendOnlinePresence()
        lastUnViewMessage?.let(this::markOlderMessagesAsViewed)
        currentChat?.jid?.let {
            chatDispatcher.enableMessagesAutoViewer(it)
        }
        viewIsActive = true
    }

    /**
     * While inactive, unread messages shown later are kept in lastUnViewMessage instead of being
     * marked.
     */
    fun onViewInactive() {
        sendOfflinePresence()
        chatDispatcher.disableMessagesAutoViewer()
        viewIsActive = false
    }

    // attachment section
    fun attachFile() {
        view?.pickFile()
    }

    fun scheduleAttachUpload(uri: Uri) {
        // Maps upload states to the input: InProgress and Checking lock it with progress shown;
        // Completed, Error and Cancelled unlock it; other states are ignored.
        val listener = object : UploadQueueManager.StateListener {
            override fun stateChanged(state: UploadQueueManager.TaskState) {
                when (state.state) {
                    UploadQueueManager.TaskState.State.Completed -> {
                        // A null payload yields a null link and nothing is added; a payload
                        // without a link yields an empty string, which is added but dropped when
                        // the text is joined.
                        val link = state.payload?.getString("link", "")
                        view?.enableMessageContainer()
                        view?.displayUploadProgress(false)
                        if (link != null) {
                            addLinkToMessage(link)
                        }
                    }

                    UploadQueueManager.TaskState.State.Error -> {
                        view?.displayUploadProgress(false)
                        view?.enableMessageContainer()
                        view?.onAttachError()
                    }

                    UploadQueueManager.TaskState.State.Cancelled -> {
                        view?.displayUploadProgress(false)
                        view?.enableMessageContainer()
                        view?.attachCancelled()
                    }

                    UploadQueueManager.TaskState.State.InProgress, UploadQueueManager.TaskState.State.Checking -> {
                        view?.displayUploadProgress(true)
                        view?.disableMessageContainer()
                    }

                    else -> {}
                }
            }
        }

        // The upload is keyed to the stored user id; results arrive only through the listener.
        uploadManager.uploadMessengerAttachment(uri, settingsRepository.getUserId(), listener)
    }

    private fun addLinkToMessage(link: String) {
        // For example, 9 pending links become 10, and the add flag turns false.
        messageAttachments.add(link)
        view?.displayMessageAttachments(
            messageAttachments,
            messageAttachments.size < maxAttachmentsSize
        )
    }

    fun deleteAttachment(link: String) {
        // Removes only the first matching link if the same one was added twice.
        messageAttachments.remove(link)
        view?.displayMessageAttachments(
            messageAttachments,
            messageAttachments.size < maxAttachmentsSize
        )
    }

    companion object {
        /**
         * Key that handleIntent requires in the Intent.
         */
        const val JID_EXTRA = "jidExtra"
    }

    override fun destroy() {
        view = null
        // Disposing a CompositeDisposable is final: any later add disposes the new subscription at
        // once, so the presenter cannot be reused after this.
        if (!compositeDisposable.isDisposed) compositeDisposable.dispose()
    }
}
