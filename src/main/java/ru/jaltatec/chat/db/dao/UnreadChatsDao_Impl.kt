package ru.jaltatec.chat.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RxRoom.Companion.createFlowable
import androidx.room.RxRoom.Companion.createSingle
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import io.reactivex.Flowable
import io.reactivex.Single
import ru.jaltatec.chat.db.entity.ChatUnreadMessagesCount
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class UnreadChatsDao_Impl(
  __db: RoomDatabase,
) : UnreadChatsDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfChatUnreadMessagesCount: EntityInsertAdapter<ChatUnreadMessagesCount>
  init {
    this.__db = __db
    this.__insertAdapterOfChatUnreadMessagesCount = object : EntityInsertAdapter<ChatUnreadMessagesCount>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `unread_count` (`jid`,`count`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ChatUnreadMessagesCount) {
        statement.bindText(1, entity.jid)
        statement.bindLong(2, entity.count.toLong())
      }
    }
  }

  /**
   * Returns the number of rows deleted, which is 0 on an empty table.
   */
  public override fun clearAll(): Single<Int> {
    val _sql: String = "DELETE FROM unread_count"
    return createSingle(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A stored count of the same jid is replaced. The ids follow the order of unreadChatsCount.
   */
  public override fun store(unreadChatsCount: List<ChatUnreadMessagesCount>): List<Long> = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfChatUnreadMessagesCount.insertAndReturnIdsList(_connection, unreadChatsCount)
  }

  /**
   * Re-queried whenever unread_count changes.
   */
  public override val all: Flowable<List<ChatUnreadMessagesCount>>
    get() {
      val _sql: String = "SELECT * FROM unread_count"
      return createFlowable(__db, false, arrayOf("unread_count")) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          val _columnIndexOfJid: Int = getColumnIndexOrThrow(_stmt, "jid")
          val _columnIndexOfCount: Int = getColumnIndexOrThrow(_stmt, "count")
          val _result: MutableList<ChatUnreadMessagesCount> = mutableListOf()
          while (_stmt.step()) {
            val _item: ChatUnreadMessagesCount
            val _tmpJid: String
            _tmpJid = _stmt.getText(_columnIndexOfJid)
            val _tmpCount: Int
            _tmpCount = _stmt.getLong(_columnIndexOfCount).toInt()
            _item = ChatUnreadMessagesCount(_tmpJid,_tmpCount)
            _result.add(_item)
          }
          _result
        } finally {
          _stmt.close()
        }
      }
    }

  /**
   * Read once on the calling thread; null when the chat has no stored count.
   */
  public override fun getByJid(jid: String): ChatUnreadMessagesCount? {
    val _sql: String = "SELECT * FROM unread_count WHERE jid = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, jid)
        val _columnIndexOfJid: Int = getColumnIndexOrThrow(_stmt, "jid")
        val _columnIndexOfCount: Int = getColumnIndexOrThrow(_stmt, "count")
        val _result: ChatUnreadMessagesCount?
        if (_stmt.step()) {
          val _tmpJid: String
          _tmpJid = _stmt.getText(_columnIndexOfJid)
          val _tmpCount: Int
          _tmpCount = _stmt.getLong(_columnIndexOfCount).toInt()
          _result = ChatUnreadMessagesCount(_tmpJid,_tmpCount)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Only jids that already have a row change; the result is the number of rows changed.
   */
  public override fun increaseCount(count: Int, jids: List<String>): Int {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE unread_count SET count = count + ? WHERE jid IN (")
    val _inputSize: Int = jids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, count.toLong())
        // Index 1 holds count, so the jids bind from 2.
        _argIndex = 2
        for (_item: String in jids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The row stays, with count 0, so later increases still find it.
   */
  public override fun clearByJid(jid: String): Single<Int> {
    val _sql: String = "UPDATE unread_count SET count = 0 WHERE jid = ?"
    return createSingle(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, jid)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
