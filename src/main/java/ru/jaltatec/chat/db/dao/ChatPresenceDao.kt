package ru.jaltatec.chat.db.dao

import androidx.room.Dao
import io.reactivex.Flowable
import io.reactivex.Single
import ru.jaltatec.chat.db.entity.ChatPresence

/** Presence of jids; implemented by ChatPresenceDao_Impl. */
@Dao
interface ChatPresenceDao {
    fun store(presence: ChatPresence): Long
    fun getByJid(jid: String): Flowable<ChatPresence>
    fun setAllPresencesUnavailable(): Single<Int>
    fun clearPresence(): Single<Int>
}
