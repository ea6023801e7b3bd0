/*
 * Implements the chat library's ChatCache contract on top of the local ChatDb by handing each call
 * to one of its DAOs (messages, chats, contacts, presence, unread counts, chat members, stashed
 * messages). Reads come back as Flowables, which keep emitting as the underlying tables change.
 * Writes return plain values or Singles straight from the DAO. Only a few methods add their own
 * logic. These pick the group or personal message query from a flag, delay marking messages as
 * viewed, and merge chat and contact rows into one ChatInfo stream.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chat.repository

import android.util.Log

import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.Single

import java.util.concurrent.TimeUnit

import ru.jaltatec.chat.data.ChatInfo
import ru.jaltatec.chat.data.ChatMessageWithAuthor
import ru.jaltatec.chat.data.ChatWithMessages
import ru.jaltatec.chat.data.ContactWithPresence
import ru.jaltatec.chat.db.entity.Chat
import ru.jaltatec.chat.db.entity.ChatMember
import ru.jaltatec.chat.db.entity.ChatMessage
import ru.jaltatec.chat.db.entity.ChatPresence
import ru.jaltatec.chat.db.entity.ChatUnreadMessagesCount
import ru.jaltatec.chat.db.entity.Contact
import ru.jaltatec.chat.db.entity.StashedMessage
import ru.jaltatec.chat.main.v2.ChatCache
import ru.jaltatec.teacherjournal.core.database.chatDb.ChatDb

class ChatCacheImpl(
    val db: ChatDb
) : ChatCache() {

    /**
     * Group-chat counterpart of getChatMessagesWithAuthor. getChatHistory picks between the two by
     * its isGroupChat flag.
     */
    private fun getGroupChatMessagesWithAuthor(jid:String): Flowable<List<ChatMessageWithAuthor>> {
        return db.messageDao.getGroupMessagesWithAuthor(jid)
    }

    private fun getChatMessagesWithAuthor(jid:String): Flowable<List<ChatMessageWithAuthor>> {
        return db.messageDao.getMessagesWithAuthor(jid)
    }

    /**
     * doOnNext only logs the list size on each emission and passes the list through unchanged.
     */
    override fun getChatsWithMessages(): Flowable<List<ChatWithMessages>> {
        return db.chatDao.getChatsWithMessages().doOnNext { chats ->
            Log.i("ChatsWithMessages", "size = ${chats.size}")
        }
    }

    override fun storeContacts(contacts: List<Contact>): List<Long> {
        return db.contactDao.store(contacts)
    }

    override fun storeChats(chats: List<Chat>): List<Long> {
        return db.chatDao.store(chats)
    }

    /**
     * forceUpdates picks between two DAO write methods, storeForced and store. Both return the
     * DAO's list of Long results.
     */
    override fun storeMessages(messages: List<ChatMessage>, forceUpdates: Boolean): List<Long> {
        return if (forceUpdates) db.messageDao.storeForced(messages)
        else db.messageDao.store(messages)
    }

    override fun storeStashedMessage(stashedMessage: StashedMessage): Single<Long> {
        return db.stashedMessageDao.store(stashedMessage)
    }

    override fun deleteChats(jids: List<String>): Single<Int> {
        return db.chatDao.delete(jids)
    }

    /**
     * Calls the DAO synchronously and returns nothing, so the caller gets no count or completion
     * signal.
     */
    override fun deleteOtherChats(jids: List<String>) {
        db.chatDao.deleteOthers(jids)
    }

    override fun deleteStashedMessage(stashedMessage: StashedMessage): Single<Int> {
        return db.stashedMessageDao.delete(stashedMessage)
    }

    /**
     * Used only by markMessagesAsViewedDelayed, which chooses between this and the group variant
     * below.
     */
    private fun markPersonalMessagesAsViewed(jid: String): Int {
        return db.messageDao.markChatMessagesAsViewed(jid)
    }

    private fun markGroupMessagesAsViewed(jid: String): Int {
        return db.messageDao.markGroupMessageAsViewed(jid)
    }

    /**
     * The returned Single does nothing until subscribed.
     */
    override fun markMessagesAsViewedDelayed(
        chatJid: String,
        groupChat: Boolean,
        delaySecond: Long,
        delayScheduler: Scheduler
    ): Single<Int> {
        // Single.timer waits delaySecond seconds on delayScheduler before emitting. With
        // delaySecond = 3, the DAO update runs about three seconds after subscription, on that
        // scheduler's thread. Disposing before then cancels the update.
        return Single.timer(delaySecond, TimeUnit.SECONDS, delayScheduler)
            .map {
                // The emitted timer value is ignored. The Single's result is the Int returned by
                // whichever mark method groupChat selects.
                if (groupChat) markGroupMessagesAsViewed(chatJid) else markPersonalMessagesAsViewed(chatJid)
            }
    }

    override fun getAllContacts(): Flowable<List<Contact>> {
        return db.contactDao.all
    }

    override fun getCloseContacts(): Flowable<List<Contact>> {
        return db.contactDao.getClose()
    }

    override fun markPersonalMessagesAsDisplayed(jid: String, messageId: String): Int {
        // The literal state "Displayed" and messageId go to the DAO. Which of the chat's messages
        // change is decided by the DAO query.
        return db.messageDao.setOlderChatMessagesSentState(jid, "Displayed", messageId)
    }

    override fun setPresence(from: String, status: String?): Long {
        // A null status is replaced with an empty string, so ChatPresence is always built with a
        // non-null status.
        return db.presenceDao.store(ChatPresence(from, status ?: ""))
    }

    override fun getChatPresence(jid: String): Flowable<ChatPresence> {
        return db.presenceDao.getByJid(jid)
    }

    override fun clearChatsUnreadCount(): Single<Int> {
        return db.unreadChatsDao.clearAll()
    }

    override fun storeUnreadChats(unreadChatsCount: List<ChatUnreadMessagesCount>): List<Long> {
        return db.unreadChatsDao.store(unreadChatsCount)
    }

    override fun getChatsUnreadCount(): Flowable<List<ChatUnreadMessagesCount>> {
        return db.unreadChatsDao.all
    }

    override fun getChatUnreadCount(jid: String): ChatUnreadMessagesCount? {
        return db.unreadChatsDao.getByJid(jid)
    }

    override fun increaseUnreadChatsCount(count: Int, jids: List<String>): Int {
        return db.unreadChatsDao.increaseCount(count, jids)
    }

    override fun clearChatUnreadCount(chatJid: String): Single<Int> {
        return db.unreadChatsDao.clearByJid(chatJid)
    }

    /**
     * Emits Chat rows and Contact rows for the same jid in one stream.
     */
    override fun getChatInfo(jid: String): Flowable<ChatInfo> {
        // Copies the member rows' memberJid values into the Chat entity's members set before
        // emitting it.
        val createChat = db.chatDao.getChatWithMembersByJid(jid).map {
            val chat = it.chat
            // A null member list gives an empty set, and repeated memberJids collapse into one.
            // For example, members a, b, a become {a, b}.
            chat.members = it.members?.map { member -> member.memberJid }?.toMutableSet()
                ?: mutableSetOf()
            chat
        }

        // Flowable.merge interleaves both sources as they emit, in no fixed order. A subscriber
        // may receive the Chat, the Contact, or both for one jid.
        return Flowable.merge(createChat, db.contactDao.getContactByJid(jid))
    }

    override fun getChatHistory(jid: String, isGroupChat: Boolean): Flowable<List<ChatMessageWithAuthor>> {
        return if (isGroupChat) getGroupChatMessagesWithAuthor(jid) else getChatMessagesWithAuthor(jid)
    }

    override fun storeChatMembers(chatMembers: List<ChatMember>): List<Long> {
        return db.chatMemberDao.store(chatMembers)
    }

    override fun deleteOtherChatMembers(chatJid: String, memberJids: List<String>): Single<Int> {
        return db.chatMemberDao.deleteOther(chatJid, memberJids)
    }

    override fun deleteChatMembers(chatMembers: List<ChatMember>) {
        db.chatMemberDao.delete(chatMembers)
    }

    override fun getMissedChatMemberJids(chatJId: String): List<String> {
        return db.chatMemberDao.getChatMembersMissedContacts(chatJId)
    }

    /**
     * Passes a limit of 2 to the group or personal query chosen by isGroupChat.
     */
    override fun getChatLastTwoMessages(jid: String, isGroupChat: Boolean): List<ChatMessage> {
        val lastTwo = 2
        return if (isGroupChat) db.messageDao.getLastGroupMessages(jid, lastTwo)
        else db.messageDao.getLastPersonalMessages(jid, lastTwo)
    }

    override fun getMessagesWithoutAuthor(): Flowable<List<ChatMessageWithAuthor>> {
        return db.messageDao.getMessagesWithoutAuthor()
    }

    override fun getChatMembers(chatJid: String): Flowable<List<Contact>> {
        return db.contactDao.getChatMembers(chatJid)
    }

    override fun getChatMembersWithPresence(chatJid: String): Flowable<List<ContactWithPresence>> {
        return db.contactDao.getChatMembersWithPresence(chatJid)
    }
}
