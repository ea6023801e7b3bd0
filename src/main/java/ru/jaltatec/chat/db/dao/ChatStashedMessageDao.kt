package ru.jaltatec.chat.db.dao

import androidx.room.Dao
import io.reactivex.Single
import ru.jaltatec.chat.db.entity.StashedMessage

/** Messages hidden by the user; implemented by ChatStashedMessageDao_Impl. */
@Dao
interface ChatStashedMessageDao {
    fun store(stashedMessage: StashedMessage): Single<Long>
    fun delete(stashedMessage: StashedMessage): Single<Int>
}
