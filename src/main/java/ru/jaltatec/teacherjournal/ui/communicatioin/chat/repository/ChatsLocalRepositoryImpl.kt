/*
 * Implements the chat local repository on top of the ChatDb database. Each method fetches the
 * matching DAO from db and forwards its arguments, returning the DAO's result. Reads come back as
 * Flowable streams and stashed-message writes as Single. The other writes and the view marks
 * return plain values. The class keeps no state beyond db.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chat.repository

import io.reactivex.Flowable
import io.reactivex.Single

import ru.jaltatec.chat.data.ChatMessageWithAuthor
import ru.jaltatec.chat.data.ChatWithMessages
import ru.jaltatec.chat.db.entity.Chat
import ru.jaltatec.chat.db.entity.ChatMessage
import ru.jaltatec.chat.db.entity.Contact
import ru.jaltatec.chat.db.entity.StashedMessage
import ru.jaltatec.chat.ui.chats.repository.ChatsLocalRepository
import ru.jaltatec.teacherjournal.core.database.chatDb.ChatDb

class ChatsLocalRepositoryImpl (val db: ChatDb): ChatsLocalRepository {

    /**
     * Group and personal chats are read through separate DAO queries, so callers must pick the
     * method that fits the chat type.
     */
    override fun getGroupChatMessagesWithAuthor(jid: String, messagesLimit: Int): Flowable<List<ChatMessageWithAuthor>> {
        return db.getMessageDao().getGroupMessagesWithAuthor(jid)
    }

    override fun getChatMessagesWithAuthor(jid: String, messagesLimit: Int): Flowable<List<ChatMessageWithAuthor>> {
        return db.getMessageDao().getMessagesWithAuthor(jid)
    }

    override fun getChatsWithMessages(): Flowable<List<ChatWithMessages>> {
        return db.getChatDao().getChatsWithMessages()
    }

    override fun storeContacts(contacts: List<Contact>): List<Long> {
        return db.getContactDao().store(contacts)
    }

    /**
     * The store methods return the DAO's List<Long> as a plain value, so the calling thread waits
     * until the write finishes.
     */
    override fun storeChats(chats: List<Chat>): List<Long> {
        return db.getChatDao().store(chats)
    }

    override fun storeMessages(messages: List<ChatMessage>): List<Long> {
        return db.getMessageDao().store(messages)
    }

    override fun storeStashedMessage(stashedMessage: StashedMessage): Single<Long> {
        return db.getStashedMessageDao().store(stashedMessage)
    }

    override fun deleteChats(chats: List<Chat>) {
        db.getChatDao().delete(chats)
    }

    /**
     * Passes the jids of chats to keep; per the interface contract, every other chat is removed.
     */
    override fun deleteOtherChats(jids: List<String>) {
        db.getChatDao().deleteOthers(jids)
    }

    override fun deleteStashedMessage(stashedMessage: StashedMessage): Single<Int> {
        return db.getStashedMessageDao().delete(stashedMessage)
    }

    /**
     * Personal and group chats are marked through different DAO methods. The returned Int is
     * whatever count the DAO reports.
     */
    override fun markPersonalMessagesAsViewed(jid: String): Int {
        return db.getMessageDao().markChatMessagesAsViewed(jid)
    }

    override fun markGroupMessagesAsViewed(jid: String): Int {
        return db.getMessageDao().markGroupMessageAsViewed(jid)
    }

    override fun getAllContacts(): Flowable<List<Contact>> {
        return db.getContactDao().getAll()
    }

    override fun getCloseContacts(): Flowable<List<Contact>> {
        return db.getContactDao().getClose()
    }
}
