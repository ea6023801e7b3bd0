/*
 * Implements ChatPresenceDao over the presence table with one insert adapter created in init.
 * store blocks in a write transaction, getByJid returns a Flowable that re-reads whenever presence
 * changes, and the bulk update and delete return Singles that run on subscription and yield the
 * changed-row count.
 */
package ru.jaltatec.chat.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RxRoom.Companion.createFlowable
import androidx.room.RxRoom.Companion.createSingle
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import io.reactivex.Flowable
import io.reactivex.Single
import ru.jaltatec.chat.db.entity.ChatPresence
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class ChatPresenceDao_Impl(
  __db: RoomDatabase,
) : ChatPresenceDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfChatPresence: EntityInsertAdapter<ChatPresence>
  init {
    this.__db = __db
    this.__insertAdapterOfChatPresence = ChatPresenceInsertAdapter()
  }

  /**
   * Blocks the caller and returns the row id of the written row.
   */
  public override fun store(presence: ChatPresence): Long {
    return performBlocking(__db, false, true) { _connection ->
      val _result: Long = __insertAdapterOfChatPresence.insertAndReturnId(_connection, presence)
      _result
    }
  }

  public override fun getByJid(jid: String): Flowable<ChatPresence> {
    val _sql: String = "SELECT * FROM presence WHERE jid = ?"
    // Only the first matching row is read with a single step(); with no match the block yields
    // null instead of a ChatPresence.
    return createFlowable(__db, false, arrayOf("presence")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, jid)
        val _columnIndexOfJid: Int = getColumnIndexOrThrow(_stmt, "jid")
        val _columnIndexOfPresence: Int = getColumnIndexOrThrow(_stmt, "presence")
        val _result: ChatPresence?
        if (_stmt.step()) {
          val _tmpJid: String
          _tmpJid = _stmt.getText(_columnIndexOfJid)
          val _tmpPresence: String?
          if (_stmt.isNull(_columnIndexOfPresence)) {
            _tmpPresence = null
          } else {
            _tmpPresence = _stmt.getText(_columnIndexOfPresence)
          }
          _result = ChatPresence(_tmpJid,_tmpPresence)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun setAllPresencesUnavailable(): Single<Int> {
    // Has no WHERE, so every stored presence becomes unavailable and the count equals the number
    // of rows in the table.
    val _sql: String = "UPDATE presence SET presence = 'unavailable' "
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

  public override fun clearPresence(): Single<Int> {
    // Empties the table; the Single yields how many rows were removed, 0 if it was already empty.
    val _sql: String = "DELETE from presence"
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

  public companion object {
    /**
     * Empty list: every column is handled as text without converters.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
