/*
 * Construction connects the chat dispatcher and loads close contacts into its cache; the shown
 * list is read back from that cache. Between onAttachView and onViewDetached, four view
 * subscriptions run: connection state, contact-loading progress, the combined list and the
 * unread-chats count. onFilterChanged and requestContacts push into two subjects that the list
 * subscription combines with the cache streams, so typing or asking for all contacts rebuilds the
 * list without reloading chats.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chat.presenter

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function4
import io.reactivex.subjects.BehaviorSubject
import java.util.ArrayList
import ru.jaltatec.chat.data.ChatInfo
import ru.jaltatec.chat.data.ChatInfoItem
import ru.jaltatec.chat.data.ChatWithMessages
import ru.jaltatec.chat.db.entity.ChatUnreadMessagesCount
import ru.jaltatec.chat.db.entity.Contact
import ru.jaltatec.chat.main.v2.ChatDispatcher
import ru.jaltatec.chat.main.v2.ChatOperationProgress
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.presenter.BasePresenter
import ru.jaltatec.teacherjournal.ui.communicatioin.chat.view.ChatsView
import ru.jaltatec.teacherjournal.ui.communicatioin.chat.view.ContactNotFoundItem
import ru.jaltatec.teacherjournal.ui.communicatioin.chat.view.LoadAllContactsItem
import ru.jaltatec.teacherjournal.ui.communicatioin.chat.view.NoContactsItem
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.repository.ChatsRemoteRepository

/**
 * The chats tab: the user's chats (newest message first, with their unread counts) followed by the
 * contacts without a chat yet - the close ones, or all of them once asked for - filtered by the
 * search text. Also drives the connection-state subtitle and the unread-chats badge.
 */
class ChatsPresenter(
    private var view: ChatsView? = null,
    private val chatDispatcher: ChatDispatcher,
    private val remoteRepository: ChatsRemoteRepository,
    private val storage: Storage,
    private val ioScheduler: Scheduler,
    private val androidSchedulers: Scheduler
) : BasePresenter(view) {

    /** The search text, kept while the screen is recreated. */
    var filterValue: String? = null
        private set

    /**
     * Starts empty so the list can emit before anything is typed; new subscriptions after a
     * re-attach get the last text.
     */
    private val filterSubject = BehaviorSubject.createDefault("")
    /**
     * false selects close contacts. requestContacts sets it to true, and nothing here sets it
     * back.
     */
    private val allContactsSubject = BehaviorSubject.createDefault(false)
    private val viewDisposables = CompositeDisposable()

    init {
        // Both steps run before any view is attached, so load errors now reach only a view given
        // to the constructor.
        chatDispatcher.connect()
        loadCloseContacts()
    }

    fun onAttachView(view: ChatsView) {
        super.onAttachView(view)
        this.view = view
        // Clearing first keeps a repeated attach from doubling every subscription.
        viewDisposables.clear()
        observeConnectionState()
        observeProgress()
        observeChatsAndContacts()
        observeUnreadChats()
    }

    fun onViewDetached() {
        // clear, not dispose, so the container still accepts the next attach's subscriptions.
        viewDisposables.clear()
        view = null
    }

    fun reloadChatsWithLastMessages() {
        chatDispatcher.loadChats()
        loadCloseContacts()
    }

    fun openChat(chatInfo: ChatInfo) {
        view?.showChatDetails(chatInfo)
    }

    fun onFilterChanged(text: String) {
        filterValue = text
        filterSubject.onNext(text)
    }

    /** Loads every contact the user can write to, page after page (each from the last jid of the one before). */
    fun requestContacts() {
        // Set before loading, so the list switches to all cached contacts and drops the load-all
        // item at once, even if the load fails.
        allContactsSubject.onNext(true)
        compositeDisposable.add(Single.fromCallable {
            var fromJid = ""
            do {
                // Each page starts at the last jid of the one before. The loop stops on an empty
                // page or when the last jid repeats: pages ending in a, then d, then a page of
                // only d, make three requests.
                val contacts = remoteRepository.getContacts(storage.getAccessToken(), fromJid).blockingGet().contacts.orEmpty()
                chatDispatcher.chatCache.storeContacts(contacts)
                val lastJid = contacts.lastOrNull()?.jid
                val morePages = lastJid != null && lastJid != fromJid
                fromJid = lastJid ?: fromJid
            } while (morePages)
        }
            .subscribeOn(ioScheduler)
            .observeOn(androidSchedulers)
            .doOnSubscribe { view?.displayProgress(true) }
            .doFinally { view?.displayProgress(false) }
            .subscribe({}, { view?.showError(it) }))
    }

    private fun loadCloseContacts() {
        // The token is read inside fromCallable so that read also runs on ioScheduler; the result
        // only fills the cache.
        compositeDisposable.add(Single.fromCallable { storage.getAccessToken() }
            .flatMap { remoteRepository.getCloseContacts(it) }
            .map { chatDispatcher.chatCache.storeContacts(it.contacts.orEmpty()) }
            .subscribeOn(ioScheduler)
            .observeOn(androidSchedulers)
            .subscribe({}, { view?.showError(it) }))
    }

    private fun observeConnectionState() {
        viewDisposables.add(chatDispatcher.connectionStateProvider.connectionStateSubject
            .observeOn(androidSchedulers)
            .subscribe({ view?.displayConnectionState(it) }, { view?.showError(it) }))
    }

    private fun observeProgress() {
        viewDisposables.add(chatDispatcher.operationProgressSubject
            .ofType(ChatOperationProgress.ContactsLoading::class.java)
            .observeOn(androidSchedulers)
            .subscribe({ view?.displayProgress(it.inProgress) }, { view?.showError(it) }))
    }

    private fun observeChatsAndContacts() {
        val cache = chatDispatcher.chatCache
        // Local to this call, so the chats summary is logged once per attach, at the first
        // emission with chats.
        var logged = false
        // Emits once all four sources have emitted, then on any change. switchMap drops the old
        // contacts query when the flag flips.
        viewDisposables.add(Flowable.combineLatest(
            cache.getChatsWithMessages(),
            allContactsSubject.toFlowable(BackpressureStrategy.LATEST)
                .switchMap { all -> if (all) cache.getAllContacts() else cache.getCloseContacts() },
            cache.getChatsUnreadCount(),
            filterSubject.toFlowable(BackpressureStrategy.LATEST),
            Function4 { chats: List<ChatWithMessages>, contacts: List<Contact>, unread: List<ChatUnreadMessagesCount>, filter: String ->
                val counts = unread.associate { it.jid to it.count }
                // Chats missing from the unread list get 0, so chatsInfo and buildItems see
                // current counts.
                chats.forEach { it.chat = it.chat.copy(unreadMessagesCount = counts[it.chat.jid] ?: 0) }
                if (!logged && chats.isNotEmpty()) {
                    logged = true
                    view?.logChatsInfo(chatsInfo(chats))
                }
                buildItems(chats, contacts, filter)
            })
            .subscribeOn(ioScheduler)
            .observeOn(androidSchedulers)
            .subscribe({ view?.showChatsAndContacts(it, storage.getTrustedHosts()) }, { view?.showError(it) }))
    }

    private fun buildItems(chats: List<ChatWithMessages>, contacts: List<Contact>, filter: String): ArrayList<ChatInfoItem> {
        // A filter of " Math " becomes "math" and matches a name or shortName containing it in any
        // case.
        val text = filter.trim().lowercase()
        fun matches(info: ChatInfo) =
            text.isEmpty() || listOfNotNull(info.name, info.shortName).any { it.lowercase().contains(text) }

        val chatJids = chats.map { it.chat.jid }.toSet()
        val items = ArrayList<ChatInfoItem>()
        items += chats.filter { matches(it.chat) }
            .sortedByDescending { it.lastMessage?.message?.createdDateTime ?: 0 }
        // Contacts that already have a chat, and group chats, are dropped so no conversation shows
        // twice.
        val otherContacts = contacts.filter { it.jid !in chatJids && !it.isGroupChat }
        items += otherContacts.filter { matches(it) }.sortedBy { it.name.orEmpty() }
        when {
            items.isEmpty() && text.isNotEmpty() -> items += ContactNotFoundItem()
            otherContacts.isEmpty() && text.isEmpty() -> items += NoContactsItem()
        }
        if (allContactsSubject.value != true && text.isEmpty()) items += LoadAllContactsItem()
        return items
    }

    /** Per chat type found in the jids: whether any chat of that type has unread messages. */
    private fun chatsInfo(chats: List<ChatWithMessages>): String {
        val info = StringBuilder()
        chatTypes.forEach { type ->
            val ofType = chats.filter { it.chat.jid.contains(type) }
            if (ofType.isNotEmpty()) {
                // For example, "parents hasUnread; teachers noUnread; ". Types with no chat are
                // left out, and a jid containing two type names counts for both.
                info.append("$type ${if (ofType.any { it.chat.unreadMessagesCount > 0 }) "hasUnread" else "noUnread"}; ")
            }
        }
        return info.toString()
    }

    private fun observeUnreadChats() {
        viewDisposables.add(chatDispatcher.chatCache.getChatsUnreadCount()
            .map { counts -> counts.count { it.count > 0 } }
            .subscribeOn(ioScheduler)
            .observeOn(androidSchedulers)
            .subscribe({ view?.showUnviewedChatsCount(it) }, { view?.showError(it) }))
    }

    override fun destroy() {
        // Disposed before the base cleanup, so view subscriptions end with the presenter.
        viewDisposables.dispose()
        super.destroy()
    }

    companion object {
        /** Kinds of chats, as parts of their jids, that the analytics events tell apart. */
        val chatTypes = listOf("parents", "students", "teachers", "subject", "user")
    }
}
