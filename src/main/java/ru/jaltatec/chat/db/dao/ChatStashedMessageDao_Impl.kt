package ru.jaltatec.chat.db.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RxRoom.Companion.createSingle
import androidx.sqlite.SQLiteStatement
import io.reactivex.Single
import ru.jaltatec.chat.db.entity.StashedMessage
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class ChatStashedMessageDao_Impl(
  __db: RoomDatabase,
) : ChatStashedMessageDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfStashedMessage: EntityInsertAdapter<StashedMessage>

  private val __deleteAdapterOfStashedMessage: EntityDeleteOrUpdateAdapter<StashedMessage>
  init {
    this.__db = __db
    this.__insertAdapterOfStashedMessage = object : EntityInsertAdapter<StashedMessage>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `stashed_messages` (`id`,`createdDateTime`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: StashedMessage) {
        statement.bindText(1, entity.id)
        val _tmpCreatedDateTime: Long? = entity.createdDateTime
        if (_tmpCreatedDateTime == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpCreatedDateTime)
        }
      }
    }
    this.__deleteAdapterOfStashedMessage = object : EntityDeleteOrUpdateAdapter<StashedMessage>() {
      protected override fun createQuery(): String = "DELETE FROM `stashed_messages` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: StashedMessage) {
        statement.bindText(1, entity.id)
      }
    }
  }

  /**
   * Runs when subscribed, inside a transaction, and emits the row id.
   */
  public override fun store(stashedMessage: StashedMessage): Single<Long> = createSingle(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfStashedMessage.insertAndReturnId(_connection, stashedMessage)
    _result
  }

  /**
   * Emits the number of rows deleted, 0 when the message was not stashed.
   */
  public override fun delete(stashedMessage: StashedMessage): Single<Int> = createSingle(__db, false, true) { _connection ->
    var _result: Int = 0
    _result += __deleteAdapterOfStashedMessage.handle(_connection, stashedMessage)
    _result
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
