package ru.jaltatec.chat.main.v2

import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.Single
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

/**
 * The chat's local store: chats, contacts, messages, members, presence and unread counts. The app
 * implements it over its chat database.
 */
abstract class ChatCache {
    abstract fun getChatsWithMessages(): Flowable<List<ChatWithMessages>>
    abstract fun storeContacts(contacts: List<Contact>): List<Long>
    abstract fun storeChats(chats: List<Chat>): List<Long>

    /** forceUpdates replaces messages already stored; otherwise they are kept. */
    abstract fun storeMessages(messages: List<ChatMessage>, forceUpdates: Boolean): List<Long>
    abstract fun storeStashedMessage(stashedMessage: StashedMessage): Single<Long>
    abstract fun deleteChats(jids: List<String>): Single<Int>
    abstract fun deleteOtherChats(jids: List<String>)
    abstract fun deleteStashedMessage(stashedMessage: StashedMessage): Single<Int>
    abstract fun markMessagesAsViewedDelayed(
        chatJid: String,
        groupChat: Boolean,
        delaySecond: Long,
        delayScheduler: Scheduler
    ): Single<Int>
    abstract fun getAllContacts(): Flowable<List<Contact>>
    abstract fun getCloseContacts(): Flowable<List<Contact>>

    /** Marks the outgoing messages to jid up to messageId as displayed by the peer. */
    abstract fun markPersonalMessagesAsDisplayed(jid: String, messageId: String): Int
    abstract fun setPresence(from: String, status: String?): Long
    abstract fun getChatPresence(jid: String): Flowable<ChatPresence>
    abstract fun clearChatsUnreadCount(): Single<Int>
    abstract fun storeUnreadChats(unreadChatsCount: List<ChatUnreadMessagesCount>): List<Long>
    abstract fun getChatsUnreadCount(): Flowable<List<ChatUnreadMessagesCount>>
    abstract fun getChatUnreadCount(jid: String): ChatUnreadMessagesCount?
    abstract fun increaseUnreadChatsCount(count: Int, jids: List<String>): Int
    abstract fun clearChatUnreadCount(chatJid: String): Single<Int>
    abstract fun getChatInfo(jid: String): Flowable<ChatInfo>
    abstract fun getChatHistory(jid: String, isGroupChat: Boolean): Flowable<List<ChatMessageWithAuthor>>
    abstract fun storeChatMembers(chatMembers: List<ChatMember>): List<Long>
    abstract fun deleteOtherChatMembers(chatJid: String, memberJids: List<String>): Single<Int>
    abstract fun deleteChatMembers(chatMembers: List<ChatMember>)
    abstract fun getMissedChatMemberJids(chatJId: String): List<String>
    abstract fun getChatLastTwoMessages(jid: String, isGroupChat: Boolean): List<ChatMessage>
    abstract fun getMessagesWithoutAuthor(): Flowable<List<ChatMessageWithAuthor>>
    abstract fun getChatMembers(chatJid: String): Flowable<List<Contact>>
    abstract fun getChatMembersWithPresence(chatJid: String): Flowable<List<ContactWithPresence>>
}
