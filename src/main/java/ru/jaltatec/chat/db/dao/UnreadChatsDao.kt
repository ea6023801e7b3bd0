package ru.jaltatec.chat.db.dao

import androidx.room.Dao
import io.reactivex.Flowable
import io.reactivex.Single
import ru.jaltatec.chat.db.entity.ChatUnreadMessagesCount

/** Unread message counts per chat; implemented by UnreadChatsDao_Impl. */
@Dao
interface UnreadChatsDao {
    fun clearAll(): Single<Int>
    fun store(unreadChatsCount: List<ChatUnreadMessagesCount>): List<Long>
    val all: Flowable<List<ChatUnreadMessagesCount>>
    fun getByJid(jid: String): ChatUnreadMessagesCount?

    /** Adds count to the stored count of each of the jids. */
    fun increaseCount(count: Int, jids: List<String>): Int

    /** Sets the chat's count to 0. */
    fun clearByJid(jid: String): Single<Int>
}
