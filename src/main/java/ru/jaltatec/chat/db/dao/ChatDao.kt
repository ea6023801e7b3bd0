package ru.jaltatec.chat.db.dao

import androidx.room.Dao
import io.reactivex.Flowable
import io.reactivex.Single
import ru.jaltatec.chat.data.ChatWithMembers
import ru.jaltatec.chat.data.ChatWithMessages
import ru.jaltatec.chat.db.entity.Chat

/** Chats of the user; implemented by ChatDao_Impl. */
@Dao
interface ChatDao {
    fun store(chats: List<Chat>): List<Long>
    fun getChatsWithMessages(): Flowable<List<ChatWithMessages>>
    fun getChatByJid(jid: String): Flowable<List<Chat>>
    fun getChatWithMembersByJid(jid: String): Flowable<ChatWithMembers>
    fun delete(jids: List<String>): Single<Int>
    fun deleteOthers(jids: List<String>)
}
