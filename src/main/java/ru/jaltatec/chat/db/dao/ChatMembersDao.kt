package ru.jaltatec.chat.db.dao

import androidx.room.Dao
import io.reactivex.Flowable
import io.reactivex.Single
import ru.jaltatec.chat.db.entity.ChatMember

/** Members of group chats; implemented by ChatMembersDao_Impl. */
@Dao
interface ChatMembersDao {
    fun store(chatMember: ChatMember): Long
    fun store(chatMembers: List<ChatMember>): List<Long>
    fun delete(chatMembers: List<ChatMember>)
    fun getByChatJid(chatJid: String): Flowable<List<ChatMember>>

    /** Members of the chat that have no contact stored. */
    fun getChatMembersMissedContacts(chatJid: String): List<String>
    fun clearMembers(): Single<Int>
    fun deleteOther(chatJid: String, memberJids: List<String>): Single<Int>
}
