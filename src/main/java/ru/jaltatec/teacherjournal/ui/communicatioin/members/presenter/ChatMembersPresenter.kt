/*
 * Lists the members of one chat for the members screen and lets the user leave a group chat.
 * handleIntent must run first: it reads the user and chat ids, asks the dispatcher to load missing
 * members, and starts two streams on the background scheduler whose results reach the view on the
 * main scheduler. One keeps chatInfo current; the other combines the cached members with a
 * show-all flag and turns them into list items. Class-teacher marking reads whatever chatInfo
 * holds when a member list arrives, so the chat-info stream and the members stream share that
 * field.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.members.presenter

import android.content.Intent
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import ru.jaltatec.chat.data.ChatInfo
import ru.jaltatec.chat.data.ContactWithPresence
import ru.jaltatec.chat.db.entity.Chat
import ru.jaltatec.chat.db.entity.Contact
import ru.jaltatec.chat.main.v2.ChatDispatcher
import ru.jaltatec.teacherjournal.core.presenter.BasePresenter
import ru.jaltatec.teacherjournal.ui.communicatioin.members.view.ChatMembersView
import ru.jaltatec.teacherjournal.ui.communicatioin.members.view.adapter.data.MemberItem
import ru.jaltatec.teacherjournal.ui.communicatioin.members.view.adapter.data.MemberItemImpl
import ru.jaltatec.teacherjournal.ui.communicatioin.members.view.adapter.data.NoMembersItem
import ru.jaltatec.teacherjournal.ui.communicatioin.members.view.adapter.data.ShowAllItem

class ChatMembersPresenter(
    private var view: ChatMembersView? = null,
    private val chatDispatcher: ChatDispatcher,
    private val backgroundScheduler: Scheduler,
    private val mainThreadScheduler: Scheduler
) : BasePresenter(view) {

    /**
     * Seeded with false in init, so combineLatest can emit as soon as the first member list
     * arrives; showAllMembers pushes true.
     */
    private val refreshSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    private val previewMembersCount = 10

    private var chatInfo: ChatInfo? = null

    private var myJid = ""
    private var chatJid = ""
    /**
     * Holds only the current chat's streams and is nested inside compositeDisposable, so
     * handleIntent can drop them as one unit.
     */
    private var chatDisposables = CompositeDisposable()

    init {
        chatDispatcher.connect()
        refreshSubject.onNext(false)
    }

    fun onAttachView(view: ChatMembersView) {
        this.view = view
    }

    fun handleIntent(intent: Intent) {
        // Both extras are required; without them no stream is started and the view gets nothing.
        if (intent.hasExtra("jid_extra") && intent.hasExtra("chat_jid_extra")) {
            myJid = intent.getStringExtra("jid_extra") ?: ""
            chatJid = intent.getStringExtra("chat_jid_extra") ?: ""

            chatDispatcher.loadMissedChatMembers(chatJid)

            // A recreated view handles the intent again; the earlier streams are dropped first.
            compositeDisposable.remove(chatDisposables)
            chatDisposables = CompositeDisposable()
            compositeDisposable.add(chatDisposables)
            observeChatMembers(chatJid)
            observeChatInfo(chatJid)
        }
    }

    private fun observeChatMembers(chatJid: String) {
        // The list form of combineLatest hands over an array of Any, so the pair is cast back to
        // its typed form when it is handled.
        chatDisposables.add(Flowable.combineLatest(
            listOf(
                chatDispatcher.chatCache.getChatMembersWithPresence(chatJid),
                refreshSubject.toFlowable(BackpressureStrategy.LATEST)
            )
        ) { t -> t[0] to t[1] }
            .subscribeOn(backgroundScheduler)
            .observeOn(mainThreadScheduler)
            .subscribe(
                { handleMembersResponse(it as Pair<List<ContactWithPresence>, Boolean>) },
                { view?.showError(it) }
            ))
    }

    private fun observeChatInfo(chatJid: String) {
        chatDisposables.add(chatDispatcher.chatCache.getChatInfo(chatJid)
            .map {
                // A missing or contact entry is always replaced; otherwise only a Chat replaces it
                if (chatInfo == null || chatInfo is Contact) {
                    chatInfo = it
                } else if (it is Chat) {
                    chatInfo = it
                }
                // After the branch chatInfo is never null, so this returns the kept value: with a
                // Chat stored and a Contact arriving, the Chat is still displayed.
                return@map chatInfo ?: it
            }
            .subscribeOn(backgroundScheduler)
            .observeOn(mainThreadScheduler)
            .subscribe({
                // The first chat info to arrive hides the progress indicator.
                view?.displayProgress(false)
                view?.displayChatInfo(it)
            }, { view?.showError(it) }))
    }

    private fun handleMembersResponse(data: Pair<List<ContactWithPresence>, Boolean>) {
        val members = data.first
        val showAll = data.second

        var items = mutableListOf<MemberItem>()

        markClassTeacher(members)

        // The class teacher sorts first because false orders before true, then the rest by name;
        // only ids starting with "user", in any case, are kept.
        val contacts = members
            .sortedWith(compareBy({ !it.contact.isClassTeacher }, { it.contact.name }))
            .filter { it.contact.jid.startsWith("user", ignoreCase = true) }

        val username = chatDispatcher.username

        // The entry whose id equals the dispatcher's username is flagged as the current user.
        items.addAll(contacts.map { MemberItemImpl(it, it.contact.jid == username) })

        // With 14 members and showAll false, the list keeps 10 items and adds ShowAllItem(4).
        if (!showAll && items.size > previewMembersCount) {
            val totalMemberCount = items.size

            items = items.take(previewMembersCount).toMutableList()
            items.add(ShowAllItem(totalMemberCount - previewMembersCount))
        }

        // An empty or fully filtered member list still shows one placeholder row.
        if (items.isEmpty()) {
            items.add(NoMembersItem())
        }

        view?.showContacts(items)
    }

    private fun markClassTeacher(sorted: List<ContactWithPresence>) {
        sorted.forEach {
            // A member is marked only on an exact id match with the chat's class teacher; each
            // call resets the flag on every member passed in.
            it.contact.isClassTeacher = it.contact.jid == chatInfo?.classTeacher
        }
    }

    fun showAllMembers() {
        // combineLatest re-emits with the last member list, so the full list is rebuilt without
        // another load.
        refreshSubject.onNext(true)
    }

    fun onViewActive() {
        chatDispatcher.sendOnlinePresence()
    }

    fun onViewInactive() {
        chatDispatcher.sendOfflinePresence()
    }

    fun leaveGroupChat() {
        // Only a group chat can be left; on success the view moves to the communication screen.
        if (chatInfo?.isGroupChat == true) {
            compositeDisposable.add(chatDispatcher.leaveGroupChat(chatInfo?.jid ?: "")
                .subscribeOn(backgroundScheduler)
                .observeOn(mainThreadScheduler)
                .doOnSubscribe { view?.displayProgress(true) }
                .doFinally { view?.displayProgress(false) }
                .subscribe({ view?.openCommunication() }, {
                    view?.showLeaveChatError(it)
                }))
        } else {
            view?.showError(Exception("Personal chat can't be left"))
        }
    }

}
