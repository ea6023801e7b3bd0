/*
 * Implements ChatMembersDao with SQL on chat_members, reusing one insert adapter and one delete
 * adapter built in init. store and delete block the caller inside a write transaction,
 * getChatMembersMissedContacts is a blocking read, getByChatJid returns a Flowable that re-runs
 * when chat_members changes, and clearMembers and deleteOther return Singles that run on
 * subscription and yield the changed-row count. Every prepared statement is closed in a finally
 * block, even when binding or reading throws.
 */
package ru.jaltatec.chat.db.dao

import androidx.room.EntityDeleteOrUpdateAdapter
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
import ru.jaltatec.chat.db.entity.ChatMember
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class ChatMembersDao_Impl(
  __db: RoomDatabase,
) : ChatMembersDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfChatMember: EntityInsertAdapter<ChatMember>

  private val __deleteAdapterOfChatMember: EntityDeleteOrUpdateAdapter<ChatMember>
  init {
    this.__db = __db
    this.__insertAdapterOfChatMember = ChatMemberInsertAdapter()
    this.__deleteAdapterOfChatMember = ChatMemberDeleteAdapter()
  }

  /**
   * Blocks in a write transaction and returns the row id SQLite assigns to the inserted row.
   */
  public override fun store(chatMember: ChatMember): Long {
    return performBlocking(__db, false, true) { _connection ->
      val _result: Long = __insertAdapterOfChatMember.insertAndReturnId(_connection, chatMember)
      _result
    }
  }

  /**
   * Inserts all members in one transaction; the returned ids follow input order, so element 0 is
   * the id of chatMembers[0].
   */
  public override fun store(chatMembers: List<ChatMember>): List<Long> {
    return performBlocking(__db, false, true) { _connection ->
      val _result: List<Long> = __insertAdapterOfChatMember.insertAndReturnIdsList(_connection,
          chatMembers)
      _result
    }
  }

  /**
   * Runs the delete statement once per entity inside one transaction, so a failure rolls back the
   * whole batch; the deleted-row count is discarded.
   */
  public override fun delete(chatMembers: List<ChatMember>) {
    performBlocking(__db, false, true) { _connection ->
      __deleteAdapterOfChatMember.handleMultiple(_connection, chatMembers)
    }
  }

  public override fun getByChatJid(chatJid: String): Flowable<List<ChatMember>> {
    val _sql: String = "SELECT * FROM chat_members WHERE chatJid = ?"
    // Naming the table makes the Flowable re-query and emit a fresh list whenever chat_members is
    // written; columns are looked up by name because SELECT * fixes no order.
    return createFlowable(__db, false, arrayOf("chat_members")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, chatJid)
        val _columnIndexOfChatJid: Int = getColumnIndexOrThrow(_stmt, "chatJid")
        val _columnIndexOfMemberJid: Int = getColumnIndexOrThrow(_stmt, "memberJid")
        val _result: MutableList<ChatMember> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChatMember
          val _tmpChatJid: String
          _tmpChatJid = _stmt.getText(_columnIndexOfChatJid)
          val _tmpMemberJid: String
          _tmpMemberJid = _stmt.getText(_columnIndexOfMemberJid)
          _item = ChatMember(_tmpChatJid,_tmpMemberJid)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getChatMembersMissedContacts(chatJid: String): List<String> {
    val _sql: String =
        "SELECT cm.memberJid FROM chat_members cm LEFT JOIN contacts c on cm.memberJid = c.jid WHERE chatJid = ? AND c.jid is NULL"
    // The LEFT JOIN keeps every member of the chat and c.jid is NULL keeps only those with no
    // contacts row, so members a and b with only a in contacts yield [b]; column 0 is memberJid,
    // the only selected column.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, chatJid)
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item: String
          _item = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun clearMembers(): Single<Int> {
    val _sql: String = "DELETE from chat_members"
    return createSingle(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
        // Reads how many rows the DELETE just removed, which becomes the Single's value.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Keeps only the listed members of one chat; the placeholder count is fixed when this is called,
   * so ["a","b"] gives NOT IN (?,?) with chatJid at 1, a at 2 and b at 3. An empty list gives NOT
   * IN (), which SQLite treats as true, removing every member of that chat.
   */
  public override fun deleteOther(chatJid: String, memberJids: List<String>): Single<Int> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE from chat_members WHERE chatJid =? AND memberJid NOT IN (")
    val _inputSize: Int = memberJids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return createSingle(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, chatJid)
        _argIndex = 2
        for (_item: String in memberJids) {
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

  public companion object {
    /**
     * No type converters are needed because every column is bound and read as text.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
