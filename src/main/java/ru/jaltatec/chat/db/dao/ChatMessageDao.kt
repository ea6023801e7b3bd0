package ru.jaltatec.chat.db.dao

import androidx.room.Dao
import io.reactivex.Flowable
import ru.jaltatec.chat.data.ChatMessageWithAuthor
import ru.jaltatec.chat.db.entity.ChatMessage

/** Stored messages; implemented by ChatMessageDao_Impl. */
@Dao
interface ChatMessageDao {
    /** Replaces messages already stored. */
    fun storeForced(messages: List<ChatMessage>): List<Long>

    /** Keeps messages already stored. */
    fun store(messages: List<ChatMessage>): List<Long>
    fun getByJId(jid: String): Flowable<List<ChatMessage>>
    fun getGroupMessagesWithAuthor(jid: String): Flowable<List<ChatMessageWithAuthor>>
    fun getMessagesWithAuthor(jid: String): Flowable<List<ChatMessageWithAuthor>>
    fun getMessagesWithoutAuthor(): Flowable<List<ChatMessageWithAuthor>>
    fun getLastPersonalMessages(jid: String, limit: Int): List<ChatMessage>
    fun getLastGroupMessages(jid: String, limit: Int): List<ChatMessage>
    fun markChatMessagesAsUnViewed(count: Int, jid: String): Int
    fun markChatMessagesAsViewed(jid: String): Int
    fun markGroupMessagesAsUnViewed(count: Int, groupJid: String): Int
    fun markGroupMessageAsViewed(groupJid: String): Int
    fun setOlderChatMessagesSentState(jid: String, msentState: String, messageId: String): Int
}
