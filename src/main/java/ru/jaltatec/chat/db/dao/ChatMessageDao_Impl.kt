/*
 * Implements ChatMessageDao on a Room database. Two insert adapters write ChatMessage rows into
 * `messages`: one replaces conflicting rows and one skips them. The query methods map result rows
 * back into ChatMessage objects column by column. The three author queries read in two passes: the
 * first pass collects `from` and `id` keys, three private helpers then load the matching contacts,
 * stashed messages and replies with batched IN queries, and a second pass over the reset statement
 * builds each ChatMessageWithAuthor from those lists. Reactive queries return RxJava Flowables
 * tied to the tables they read, while blocking methods run once on the caller's thread.
 */
package ru.jaltatec.chat.db.dao

import androidx.collection.ArrayMap
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomDatabase.Companion.MAX_BIND_PARAMETER_CNT
import androidx.room.RxRoom.Companion.createFlowable
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.room.util.recursiveFetchArrayMap
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import io.reactivex.Flowable

import kotlin.reflect.KClass

import ru.jaltatec.chat.data.ChatMessageWithAuthor
import ru.jaltatec.chat.db.entity.ChatMessage
import ru.jaltatec.chat.db.entity.Contact
import ru.jaltatec.chat.db.entity.StashedMessage

/**
 * Every DAO call goes through the single RoomDatabase passed in. The two adapters are built once
 * in init and reused by every store call; each turns one ChatMessage into the 13 bound parameters
 * of its INSERT.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class ChatMessageDao_Impl(
  __db: RoomDatabase,
) : ChatMessageDao {
  /**
   * Supplies the connections for performBlocking and createFlowable; it is assigned once in init
   * and never replaced.
   */
  private val __db: RoomDatabase

  /**
   * Adapter behind storeForced. Its INSERT OR REPLACE means a row that conflicts on a key or
   * unique column is deleted and the new message is written in its place.
   */
  private val __insertAdapterOfChatMessage: EntityInsertAdapter<ChatMessage>

  /**
   * Adapter behind store. Its INSERT OR IGNORE leaves a conflicting row as it is and drops the new
   * message without raising an error.
   */
  private val __insertAdapterOfChatMessage_1: EntityInsertAdapter<ChatMessage>
  /**
   * Both adapters bind the same 13 columns in the same order, and only the conflict clause of
   * their SQL differs. A column added to one must be added to the other, or the two store paths
   * will write different data.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfChatMessage = object : EntityInsertAdapter<ChatMessage>() {
      // The order of the column list fixes the parameter positions used in bind: position 1 is id
      // and position 13 is sentState.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `messages` (`id`,`extId`,`group`,`from`,`to`,`createdDateTime`,`isViewed`,`text`,`isSystem`,`updatedDateTime`,`destinationMessageId`,`isOutgoing`,`sentState`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ChatMessage) {
        // id is bound without a null check because the entity field is non-null. Every other
        // column goes through a null-or-value branch, so a null field becomes SQL NULL rather than
        // an empty value.
        statement.bindText(1, entity.id)
        val _tmpExtId: String? = entity.extId
        if (_tmpExtId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpExtId)
        }
        val _tmpGroup: String? = entity.group
        if (_tmpGroup == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpGroup)
        }
        val _tmpFrom: String? = entity.from
        if (_tmpFrom == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpFrom)
        }
        val _tmpTo: String? = entity.to
        if (_tmpTo == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpTo)
        }
        // Timestamps are stored as plain integers. A null createdDateTime becomes NULL, and SQLite
        // sorts NULL last under the DESC orderings used by the queries.
        val _tmpCreatedDateTime: Long? = entity.createdDateTime
        if (_tmpCreatedDateTime == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpCreatedDateTime)
        }
        // Nullable Boolean becomes nullable Int: true gives 1, false gives 0 and null stays null,
        // so the column keeps three states. The isSystem and isOutgoing blocks below follow the
        // same rule.
        val _tmp: Int?
        val _tmpIsViewed: Boolean? = entity.isViewed
        if (_tmpIsViewed == null) {
          _tmp = null
        } else {
          _tmp = if (_tmpIsViewed) 1 else 0
        }
        if (_tmp == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmp.toLong())
        }
        val _tmpText: String? = entity.text
        if (_tmpText == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpText)
        }
        val _tmp_1: Int?
        val _tmpIsSystem: Boolean? = entity.isSystem
        if (_tmpIsSystem == null) {
          _tmp_1 = null
        } else {
          _tmp_1 = if (_tmpIsSystem) 1 else 0
        }
        if (_tmp_1 == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmp_1.toLong())
        }
        val _tmpUpdatedDateTime: Long? = entity.updatedDateTime
        if (_tmpUpdatedDateTime == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpUpdatedDateTime)
        }
        // destinationMessageId links a reply to the id of the message it answers. The author
        // queries treat NULL or empty text here as a top-level message.
        val _tmpDestinationMessageId: String? = entity.destinationMessageId
        if (_tmpDestinationMessageId == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpDestinationMessageId)
        }
        val _tmp_2: Int?
        val _tmpIsOutgoing: Boolean? = entity.isOutgoing
        if (_tmpIsOutgoing == null) {
          _tmp_2 = null
        } else {
          _tmp_2 = if (_tmpIsOutgoing) 1 else 0
        }
        if (_tmp_2 == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmp_2.toLong())
        }
        // sentState is stored as free text; setOlderChatMessagesSentState later overwrites this
        // same column in bulk.
        val _tmpSentState: String? = entity.sentState
        if (_tmpSentState == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpSentState)
        }
      }
    }
    // Binding mirrors the replacing adapter field for field; only the OR IGNORE in the SQL sets
    // them apart.
    this.__insertAdapterOfChatMessage_1 = object : EntityInsertAdapter<ChatMessage>() {
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `messages` (`id`,`extId`,`group`,`from`,`to`,`createdDateTime`,`isViewed`,`text`,`isSystem`,`updatedDateTime`,`destinationMessageId`,`isOutgoing`,`sentState`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ChatMessage) {
        statement.bindText(1, entity.id)
        val _tmpExtId: String? = entity.extId
        if (_tmpExtId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpExtId)
        }
        val _tmpGroup: String? = entity.group
        if (_tmpGroup == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpGroup)
        }
        val _tmpFrom: String? = entity.from
        if (_tmpFrom == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpFrom)
        }
        val _tmpTo: String? = entity.to
        if (_tmpTo == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpTo)
        }
        val _tmpCreatedDateTime: Long? = entity.createdDateTime
        if (_tmpCreatedDateTime == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpCreatedDateTime)
        }
        val _tmp: Int?
        val _tmpIsViewed: Boolean? = entity.isViewed
        if (_tmpIsViewed == null) {
          _tmp = null
        } else {
          _tmp = if (_tmpIsViewed) 1 else 0
        }
        if (_tmp == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmp.toLong())
        }
        val _tmpText: String? = entity.text
        if (_tmpText == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpText)
        }
        val _tmp_1: Int?
        val _tmpIsSystem: Boolean? = entity.isSystem
        if (_tmpIsSystem == null) {
          _tmp_1 = null
        } else {
          _tmp_1 = if (_tmpIsSystem) 1 else 0
        }
        if (_tmp_1 == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmp_1.toLong())
        }
        val _tmpUpdatedDateTime: Long? = entity.updatedDateTime
        if (_tmpUpdatedDateTime == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpUpdatedDateTime)
        }
        val _tmpDestinationMessageId: String? = entity.destinationMessageId
        if (_tmpDestinationMessageId == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpDestinationMessageId)
        }
        val _tmp_2: Int?
        val _tmpIsOutgoing: Boolean? = entity.isOutgoing
        if (_tmpIsOutgoing == null) {
          _tmp_2 = null
        } else {
          _tmp_2 = if (_tmpIsOutgoing) 1 else 0
        }
        if (_tmp_2 == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmp_2.toLong())
        }
        val _tmpSentState: String? = entity.sentState
        if (_tmpSentState == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpSentState)
        }
      }
    }
  }

  /**
   * Writes all messages in one write transaction, replacing conflicting rows, and returns one row
   * id per input message in input order. An exception thrown partway rolls back the transaction,
   * so no message from the batch stays written.
   */
  public override fun storeForced(messages: List<ChatMessage>): List<Long> = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfChatMessage.insertAndReturnIdsList(_connection, messages)
  }

  /**
   * Works like storeForced but keeps existing rows. A message whose insert was ignored gets -1 in
   * place of a row id, so callers can tell newly stored messages from ones already present.
   */
  public override fun store(messages: List<ChatMessage>): List<Long> = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfChatMessage_1.insertAndReturnIdsList(_connection, messages)
  }

  /**
   * Emits every message where jid is the sender or the recipient, newest first, and emits again
   * whenever `messages` changes. No group filter is applied, so group rows whose `from` or `to`
   * equals jid are included.
   */
  public override fun getByJId(jid: String): Flowable<List<ChatMessage>> {
    val _sql: String = "SELECT * FROM messages WHERE `from` = ? OR `to` = ? ORDER BY createdDateTime DESC "
    // false means no wrapping transaction is used, since this is a single SELECT with no relation
    // fetches; the table array names what the Flowable watches for changes.
    return createFlowable(__db, false, arrayOf("messages")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally block closes the statement whether mapping succeeds or throws, so a bad row
      // cannot leave the prepared statement open.
      _result@ try {
        var _argIndex: Int = 1
        // The same jid fills both placeholders: first the `from` test, then the `to` test.
        _stmt.bindText(_argIndex, jid)
        _argIndex = 2
        _stmt.bindText(_argIndex, jid)
        // Column positions are looked up by name once, before the loop. A missing column throws
        // here instead of failing row by row.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfExtId: Int = getColumnIndexOrThrow(_stmt, "extId")
        val _columnIndexOfGroup: Int = getColumnIndexOrThrow(_stmt, "group")
        val _columnIndexOfFrom: Int = getColumnIndexOrThrow(_stmt, "from")
        val _columnIndexOfTo: Int = getColumnIndexOrThrow(_stmt, "to")
        val _columnIndexOfCreatedDateTime: Int = getColumnIndexOrThrow(_stmt, "createdDateTime")
        val _columnIndexOfIsViewed: Int = getColumnIndexOrThrow(_stmt, "isViewed")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfIsSystem: Int = getColumnIndexOrThrow(_stmt, "isSystem")
        val _columnIndexOfUpdatedDateTime: Int = getColumnIndexOrThrow(_stmt, "updatedDateTime")
        val _columnIndexOfDestinationMessageId: Int = getColumnIndexOrThrow(_stmt, "destinationMessageId")
        val _columnIndexOfIsOutgoing: Int = getColumnIndexOrThrow(_stmt, "isOutgoing")
        val _columnIndexOfSentState: Int = getColumnIndexOrThrow(_stmt, "sentState")
        val _result: MutableList<ChatMessage> = mutableListOf()
        // step() moves to the next row and returns false after the last one, so an empty result
        // gives an empty list rather than null.
        while (_stmt.step()) {
          val _item: ChatMessage
          val _tmpId: String
          // id is read without an isNull check, matching the non-null id the adapters always bind.
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpExtId: String?
          if (_stmt.isNull(_columnIndexOfExtId)) {
            _tmpExtId = null
          } else {
            _tmpExtId = _stmt.getText(_columnIndexOfExtId)
          }
          val _tmpGroup: String?
          if (_stmt.isNull(_columnIndexOfGroup)) {
            _tmpGroup = null
          } else {
            _tmpGroup = _stmt.getText(_columnIndexOfGroup)
          }
          val _tmpFrom: String?
          if (_stmt.isNull(_columnIndexOfFrom)) {
            _tmpFrom = null
          } else {
            _tmpFrom = _stmt.getText(_columnIndexOfFrom)
          }
          val _tmpTo: String?
          if (_stmt.isNull(_columnIndexOfTo)) {
            _tmpTo = null
          } else {
            _tmpTo = _stmt.getText(_columnIndexOfTo)
          }
          val _tmpCreatedDateTime: Long?
          if (_stmt.isNull(_columnIndexOfCreatedDateTime)) {
            _tmpCreatedDateTime = null
          } else {
            _tmpCreatedDateTime = _stmt.getLong(_columnIndexOfCreatedDateTime)
          }
          val _tmpIsViewed: Boolean?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfIsViewed)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfIsViewed).toInt()
          }
          // Any nonzero stored value reads as true, so a row holding 2 comes back as true; NULL
          // stays null instead of defaulting to false.
          _tmpIsViewed = _tmp?.let { it != 0 }
          val _tmpText: String?
          if (_stmt.isNull(_columnIndexOfText)) {
            _tmpText = null
          } else {
            _tmpText = _stmt.getText(_columnIndexOfText)
          }
          val _tmpIsSystem: Boolean?
          val _tmp_1: Int?
          if (_stmt.isNull(_columnIndexOfIsSystem)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfIsSystem).toInt()
          }
          _tmpIsSystem = _tmp_1?.let { it != 0 }
          val _tmpUpdatedDateTime: Long?
          if (_stmt.isNull(_columnIndexOfUpdatedDateTime)) {
            _tmpUpdatedDateTime = null
          } else {
            _tmpUpdatedDateTime = _stmt.getLong(_columnIndexOfUpdatedDateTime)
          }
          val _tmpDestinationMessageId: String?
          if (_stmt.isNull(_columnIndexOfDestinationMessageId)) {
            _tmpDestinationMessageId = null
          } else {
            _tmpDestinationMessageId = _stmt.getText(_columnIndexOfDestinationMessageId)
          }
          val _tmpIsOutgoing: Boolean?
          val _tmp_2: Int?
          if (_stmt.isNull(_columnIndexOfIsOutgoing)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfIsOutgoing).toInt()
          }
          _tmpIsOutgoing = _tmp_2?.let { it != 0 }
          val _tmpSentState: String?
          if (_stmt.isNull(_columnIndexOfSentState)) {
            _tmpSentState = null
          } else {
            _tmpSentState = _stmt.getText(_columnIndexOfSentState)
          }
          // Arguments follow the constructor's order, which is also the column order of the insert
          // adapters.
          _item =
              ChatMessage(_tmpId,_tmpExtId,_tmpGroup,_tmpFrom,_tmpTo,_tmpCreatedDateTime,_tmpIsViewed,_tmpText,_tmpIsSystem,_tmpUpdatedDateTime,_tmpDestinationMessageId,_tmpIsOutgoing,_tmpSentState)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the top-level messages of one group, newest first, each paired with its author contacts,
   * its stash entries and its replies. A message is top level when destinationMessageId is NULL or
   * empty. Its replies are the messages whose destinationMessageId equals its id.
   */
  public override fun getGroupMessagesWithAuthor(jid: String): Flowable<List<ChatMessageWithAuthor>> {
    // The LEFT JOIN to m1 adds no selected columns. A message with three replies yields three
    // joined rows, and GROUP BY m.id collapses them back to one, so each top-level message appears
    // once.
    val _sql: String = "SELECT m.* FROM messages m LEFT JOIN messages m1  ON m.id = m1.destinationMessageId WHERE (m.`group`= ? ) AND (m.`destinationMessageId` = '' OR m.`destinationMessageId` IS NULL)GROUP BY m.id ORDER BY m.createdDateTime DESC"
    // true runs the main query and the three relation fetches in one transaction, so they all read
    // the same state. The Flowable re-runs when contacts, stashed_messages or messages change,
    // because all three feed the result.
    return createFlowable(__db, true, arrayOf("contacts","stashed_messages","messages")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      _result@ try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, jid)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfExtId: Int = getColumnIndexOrThrow(_stmt, "extId")
        val _columnIndexOfGroup: Int = getColumnIndexOrThrow(_stmt, "group")
        val _columnIndexOfFrom: Int = getColumnIndexOrThrow(_stmt, "from")
        val _columnIndexOfTo: Int = getColumnIndexOrThrow(_stmt, "to")
        val _columnIndexOfCreatedDateTime: Int = getColumnIndexOrThrow(_stmt, "createdDateTime")
        val _columnIndexOfIsViewed: Int = getColumnIndexOrThrow(_stmt, "isViewed")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfIsSystem: Int = getColumnIndexOrThrow(_stmt, "isSystem")
        val _columnIndexOfUpdatedDateTime: Int = getColumnIndexOrThrow(_stmt, "updatedDateTime")
        val _columnIndexOfDestinationMessageId: Int = getColumnIndexOrThrow(_stmt, "destinationMessageId")
        val _columnIndexOfIsOutgoing: Int = getColumnIndexOrThrow(_stmt, "isOutgoing")
        val _columnIndexOfSentState: Int = getColumnIndexOrThrow(_stmt, "sentState")
        // Each map goes from a key to the list that will hold its related rows: `from` to
        // contacts, id to stash entries, and id to replies.
        val _collectionContacts: ArrayMap<String, MutableList<Contact>> =
            ArrayMap()
        val _collectionStashedMessages: ArrayMap<String, MutableList<StashedMessage>> =
            ArrayMap()
        val _collectionMessages: ArrayMap<String, MutableList<ChatMessage>> = ArrayMap()
        // The first pass only collects keys. containsKey keeps a single list per key, so two
        // messages from the same sender share one contact list object.
        while (_stmt.step()) {
          val _tmpkey: String?
          if (_stmt.isNull(_columnIndexOfFrom)) {
            _tmpkey = null
          } else {
            _tmpkey = _stmt.getText(_columnIndexOfFrom)
          }
          // A row with NULL `from` registers no contact key; the second pass gives it a fresh
          // empty author list instead.
          if (_tmpkey != null) {
            if (!_collectionContacts.containsKey(_tmpkey)) {
              _collectionContacts[_tmpkey] = mutableListOf()
            }
          }
          val _tmpkey_1: String
          _tmpkey_1 = _stmt.getText(_columnIndexOfId)
          if (!_collectionStashedMessages.containsKey(_tmpkey_1)) {
            _collectionStashedMessages[_tmpkey_1] = mutableListOf()
          }
          val _tmpkey_2: String
          _tmpkey_2 = _stmt.getText(_columnIndexOfId)
          if (!_collectionMessages.containsKey(_tmpkey_2)) {
            _collectionMessages[_tmpkey_2] = mutableListOf()
          }
        }
        // reset() rewinds the statement for a second run. SQLite keeps the bound jid across a
        // reset, so the second pass walks the same rows again.
        _stmt.reset()
        // The three fetches fill the pre-made lists in place. They must run after the first pass
        // has registered every key and before the second pass reads the lists.
        __fetchRelationshipcontactsAsruDnevnikChatDbEntityContact(_connection,
            _collectionContacts)
        __fetchRelationshipstashedMessagesAsruDnevnikChatDbEntityStashedMessage(_connection,
            _collectionStashedMessages)
        __fetchRelationshipmessagesAsruDnevnikChatDbEntityChatMessage(_connection,
            _collectionMessages)
        val _result: MutableList<ChatMessageWithAuthor> = mutableListOf()
        // The second pass rebuilds the message from each row and attaches the lists the fetches
        // filled.
        while (_stmt.step()) {
          val _item: ChatMessageWithAuthor
          val _tmpChatMessage: ChatMessage
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpExtId: String?
          if (_stmt.isNull(_columnIndexOfExtId)) {
            _tmpExtId = null
          } else {
            _tmpExtId = _stmt.getText(_columnIndexOfExtId)
          }
          val _tmpGroup: String?
          if (_stmt.isNull(_columnIndexOfGroup)) {
            _tmpGroup = null
          } else {
            _tmpGroup = _stmt.getText(_columnIndexOfGroup)
          }
          val _tmpFrom: String?
          if (_stmt.isNull(_columnIndexOfFrom)) {
            _tmpFrom = null
          } else {
            _tmpFrom = _stmt.getText(_columnIndexOfFrom)
          }
          val _tmpTo: String?
          if (_stmt.isNull(_columnIndexOfTo)) {
            _tmpTo = null
          } else {
            _tmpTo = _stmt.getText(_columnIndexOfTo)
          }
          val _tmpCreatedDateTime: Long?
          if (_stmt.isNull(_columnIndexOfCreatedDateTime)) {
            _tmpCreatedDateTime = null
          } else {
            _tmpCreatedDateTime = _stmt.getLong(_columnIndexOfCreatedDateTime)
          }
          val _tmpIsViewed: Boolean?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfIsViewed)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfIsViewed).toInt()
          }
          _tmpIsViewed = _tmp?.let { it != 0 }
          val _tmpText: String?
          if (_stmt.isNull(_columnIndexOfText)) {
            _tmpText = null
          } else {
            _tmpText = _stmt.getText(_columnIndexOfText)
          }
          val _tmpIsSystem: Boolean?
          val _tmp_1: Int?
          if (_stmt.isNull(_columnIndexOfIsSystem)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfIsSystem).toInt()
          }
          _tmpIsSystem = _tmp_1?.let { it != 0 }
          val _tmpUpdatedDateTime: Long?
          if (_stmt.isNull(_columnIndexOfUpdatedDateTime)) {
            _tmpUpdatedDateTime = null
          } else {
            _tmpUpdatedDateTime = _stmt.getLong(_columnIndexOfUpdatedDateTime)
          }
          val _tmpDestinationMessageId: String?
          if (_stmt.isNull(_columnIndexOfDestinationMessageId)) {
            _tmpDestinationMessageId = null
          } else {
            _tmpDestinationMessageId = _stmt.getText(_columnIndexOfDestinationMessageId)
          }
          val _tmpIsOutgoing: Boolean?
          val _tmp_2: Int?
          if (_stmt.isNull(_columnIndexOfIsOutgoing)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfIsOutgoing).toInt()
          }
          _tmpIsOutgoing = _tmp_2?.let { it != 0 }
          val _tmpSentState: String?
          if (_stmt.isNull(_columnIndexOfSentState)) {
            _tmpSentState = null
          } else {
            _tmpSentState = _stmt.getText(_columnIndexOfSentState)
          }
          _tmpChatMessage =
              ChatMessage(_tmpId,_tmpExtId,_tmpGroup,_tmpFrom,_tmpTo,_tmpCreatedDateTime,_tmpIsViewed,_tmpText,_tmpIsSystem,_tmpUpdatedDateTime,_tmpDestinationMessageId,_tmpIsOutgoing,_tmpSentState)
          val _tmpPostAuthorCollection: MutableList<Contact>
          val _tmpkey_3: String?
          if (_stmt.isNull(_columnIndexOfFrom)) {
            _tmpkey_3 = null
          } else {
            _tmpkey_3 = _stmt.getText(_columnIndexOfFrom)
          }
          // getValue cannot miss here, because the first pass put every non-null `from` into the
          // map; Map.getValue would throw NoSuchElementException for an absent key.
          if (_tmpkey_3 != null) {
            _tmpPostAuthorCollection = _collectionContacts.getValue(_tmpkey_3)
          } else {
            _tmpPostAuthorCollection = mutableListOf()
          }
          val _tmpStashCollection: MutableList<StashedMessage>
          val _tmpkey_4: String
          _tmpkey_4 = _stmt.getText(_columnIndexOfId)
          // The stash and reply lists are looked up by id, which the first pass registered for
          // every row, so these getValue calls always find an entry.
          _tmpStashCollection = _collectionStashedMessages.getValue(_tmpkey_4)
          val _tmpRepliesCollection: MutableList<ChatMessage>
          val _tmpkey_5: String
          _tmpkey_5 = _stmt.getText(_columnIndexOfId)
          _tmpRepliesCollection = _collectionMessages.getValue(_tmpkey_5)
          // Constructor order is message, author list, stash list, then reply list.
          _item =
              ChatMessageWithAuthor(_tmpChatMessage,_tmpPostAuthorCollection,_tmpStashCollection,_tmpRepliesCollection)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Personal-chat variant of the group query: top-level messages sent by or to jid whose `group`
   * is exactly the empty string, with the same author, stash and reply lists attached. A row whose
   * `group` is NULL fails the `group`= '' test and is left out.
   */
  public override fun getMessagesWithAuthor(jid: String): Flowable<List<ChatMessageWithAuthor>> {
    val _sql: String = "SELECT m.* FROM messages m LEFT JOIN messages m1  ON m.id = m1.destinationMessageId WHERE (m.`from` = ? OR m.`to` = ? ) AND (m.`destinationMessageId` = '' OR m.`destinationMessageId` IS NULL) AND m.`group`= '' GROUP BY m.id ORDER BY m.createdDateTime DESC"
    return createFlowable(__db, true, arrayOf("contacts","stashed_messages","messages")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      _result@ try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, jid)
        _argIndex = 2
        _stmt.bindText(_argIndex, jid)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfExtId: Int = getColumnIndexOrThrow(_stmt, "extId")
        val _columnIndexOfGroup: Int = getColumnIndexOrThrow(_stmt, "group")
        val _columnIndexOfFrom: Int = getColumnIndexOrThrow(_stmt, "from")
        val _columnIndexOfTo: Int = getColumnIndexOrThrow(_stmt, "to")
        val _columnIndexOfCreatedDateTime: Int = getColumnIndexOrThrow(_stmt, "createdDateTime")
        val _columnIndexOfIsViewed: Int = getColumnIndexOrThrow(_stmt, "isViewed")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfIsSystem: Int = getColumnIndexOrThrow(_stmt, "isSystem")
        val _columnIndexOfUpdatedDateTime: Int = getColumnIndexOrThrow(_stmt, "updatedDateTime")
        val _columnIndexOfDestinationMessageId: Int = getColumnIndexOrThrow(_stmt, "destinationMessageId")
        val _columnIndexOfIsOutgoing: Int = getColumnIndexOrThrow(_stmt, "isOutgoing")
        val _columnIndexOfSentState: Int = getColumnIndexOrThrow(_stmt, "sentState")
        val _collectionContacts: ArrayMap<String, MutableList<Contact>> =
            ArrayMap()
        val _collectionStashedMessages: ArrayMap<String, MutableList<StashedMessage>> =
            ArrayMap()
        val _collectionMessages: ArrayMap<String, MutableList<ChatMessage>> = ArrayMap()
        // Keys are collected just as in the group query. Only first-pass ids become reply keys, so
        // a reply's own replies are not loaded.
        while (_stmt.step()) {
          val _tmpkey: String?
          if (_stmt.isNull(_columnIndexOfFrom)) {
            _tmpkey = null
          } else {
            _tmpkey = _stmt.getText(_columnIndexOfFrom)
          }
          if (_tmpkey != null) {
            if (!_collectionContacts.containsKey(_tmpkey)) {
              _collectionContacts[_tmpkey] = mutableListOf()
            }
          }
          val _tmpkey_1: String
          _tmpkey_1 = _stmt.getText(_columnIndexOfId)
          if (!_collectionStashedMessages.containsKey(_tmpkey_1)) {
            _collectionStashedMessages[_tmpkey_1] = mutableListOf()
          }
          val _tmpkey_2: String
          _tmpkey_2 = _stmt.getText(_columnIndexOfId)
          if (!_collectionMessages.containsKey(_tmpkey_2)) {
            _collectionMessages[_tmpkey_2] = mutableListOf()
          }
        }
        // The statement is rewound before the relation fetches so it can be stepped again from the
        // first row, with both jid bindings still in place.
        _stmt.reset()
        __fetchRelationshipcontactsAsruDnevnikChatDbEntityContact(_connection,
            _collectionContacts)
        __fetchRelationshipstashedMessagesAsruDnevnikChatDbEntityStashedMessage(_connection,
            _collectionStashedMessages)
        __fetchRelationshipmessagesAsruDnevnikChatDbEntityChatMessage(_connection,
            _collectionMessages)
        val _result: MutableList<ChatMessageWithAuthor> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChatMessageWithAuthor
          val _tmpChatMessage: ChatMessage
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpExtId: String?
          if (_stmt.isNull(_columnIndexOfExtId)) {
            _tmpExtId = null
          } else {
            _tmpExtId = _stmt.getText(_columnIndexOfExtId)
          }
          val _tmpGroup: String?
          if (_stmt.isNull(_columnIndexOfGroup)) {
            _tmpGroup = null
          } else {
            _tmpGroup = _stmt.getText(_columnIndexOfGroup)
          }
          val _tmpFrom: String?
          if (_stmt.isNull(_columnIndexOfFrom)) {
            _tmpFrom = null
          } else {
            _tmpFrom = _stmt.getText(_columnIndexOfFrom)
          }
          val _tmpTo: String?
          if (_stmt.isNull(_columnIndexOfTo)) {
            _tmpTo = null
          } else {
            _tmpTo = _stmt.getText(_columnIndexOfTo)
          }
          val _tmpCreatedDateTime: Long?
          if (_stmt.isNull(_columnIndexOfCreatedDateTime)) {
            _tmpCreatedDateTime = null
          } else {
            _tmpCreatedDateTime = _stmt.getLong(_columnIndexOfCreatedDateTime)
          }
          val _tmpIsViewed: Boolean?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfIsViewed)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfIsViewed).toInt()
          }
          _tmpIsViewed = _tmp?.let { it != 0 }
          val _tmpText: String?
          if (_stmt.isNull(_columnIndexOfText)) {
            _tmpText = null
          } else {
            _tmpText = _stmt.getText(_columnIndexOfText)
          }
          val _tmpIsSystem: Boolean?
          val _tmp_1: Int?
          if (_stmt.isNull(_columnIndexOfIsSystem)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfIsSystem).toInt()
          }
          _tmpIsSystem = _tmp_1?.let { it != 0 }
          val _tmpUpdatedDateTime: Long?
          if (_stmt.isNull(_columnIndexOfUpdatedDateTime)) {
            _tmpUpdatedDateTime = null
          } else {
            _tmpUpdatedDateTime = _stmt.getLong(_columnIndexOfUpdatedDateTime)
          }
          val _tmpDestinationMessageId: String?
          if (_stmt.isNull(_columnIndexOfDestinationMessageId)) {
            _tmpDestinationMessageId = null
          } else {
            _tmpDestinationMessageId = _stmt.getText(_columnIndexOfDestinationMessageId)
          }
          val _tmpIsOutgoing: Boolean?
          val _tmp_2: Int?
          if (_stmt.isNull(_columnIndexOfIsOutgoing)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfIsOutgoing).toInt()
          }
          _tmpIsOutgoing = _tmp_2?.let { it != 0 }
          val _tmpSentState: String?
          if (_stmt.isNull(_columnIndexOfSentState)) {
            _tmpSentState = null
          } else {
            _tmpSentState = _stmt.getText(_columnIndexOfSentState)
          }
          _tmpChatMessage =
              ChatMessage(_tmpId,_tmpExtId,_tmpGroup,_tmpFrom,_tmpTo,_tmpCreatedDateTime,_tmpIsViewed,_tmpText,_tmpIsSystem,_tmpUpdatedDateTime,_tmpDestinationMessageId,_tmpIsOutgoing,_tmpSentState)
          val _tmpPostAuthorCollection: MutableList<Contact>
          val _tmpkey_3: String?
          if (_stmt.isNull(_columnIndexOfFrom)) {
            _tmpkey_3 = null
          } else {
            _tmpkey_3 = _stmt.getText(_columnIndexOfFrom)
          }
          if (_tmpkey_3 != null) {
            _tmpPostAuthorCollection = _collectionContacts.getValue(_tmpkey_3)
          } else {
            _tmpPostAuthorCollection = mutableListOf()
          }
          val _tmpStashCollection: MutableList<StashedMessage>
          val _tmpkey_4: String
          _tmpkey_4 = _stmt.getText(_columnIndexOfId)
          _tmpStashCollection = _collectionStashedMessages.getValue(_tmpkey_4)
          val _tmpRepliesCollection: MutableList<ChatMessage>
          val _tmpkey_5: String
          _tmpkey_5 = _stmt.getText(_columnIndexOfId)
          _tmpRepliesCollection = _collectionMessages.getValue(_tmpkey_5)
          _item =
              ChatMessageWithAuthor(_tmpChatMessage,_tmpPostAuthorCollection,_tmpStashCollection,_tmpRepliesCollection)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every message whose `from` matches no contact jid, with the same attached lists as the
   * other author queries. No ORDER BY and no top-level filter are applied, so replies are included
   * and the row order is whatever SQLite returns.
   */
  public override fun getMessagesWithoutAuthor(): Flowable<List<ChatMessageWithAuthor>> {
    // LIKE uses each c.jid as a pattern: ASCII case is ignored, and any % or _ in a jid acts as a
    // wildcard. Unmatched rows get NULL from the LEFT JOIN and are kept by c.jid IS NULL. A NULL
    // `from` matches nothing, so such messages are always included.
    val _sql: String = "SELECT m.* FROM messages m LEFT JOIN contacts c ON (m.`from` LIKE c.jid)  WHERE c.jid IS NULL"
    return createFlowable(__db, true, arrayOf("contacts","stashed_messages","messages")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      _result@ try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfExtId: Int = getColumnIndexOrThrow(_stmt, "extId")
        val _columnIndexOfGroup: Int = getColumnIndexOrThrow(_stmt, "group")
        val _columnIndexOfFrom: Int = getColumnIndexOrThrow(_stmt, "from")
        val _columnIndexOfTo: Int = getColumnIndexOrThrow(_stmt, "to")
        val _columnIndexOfCreatedDateTime: Int = getColumnIndexOrThrow(_stmt, "createdDateTime")
        val _columnIndexOfIsViewed: Int = getColumnIndexOrThrow(_stmt, "isViewed")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfIsSystem: Int = getColumnIndexOrThrow(_stmt, "isSystem")
        val _columnIndexOfUpdatedDateTime: Int = getColumnIndexOrThrow(_stmt, "updatedDateTime")
        val _columnIndexOfDestinationMessageId: Int = getColumnIndexOrThrow(_stmt, "destinationMessageId")
        val _columnIndexOfIsOutgoing: Int = getColumnIndexOrThrow(_stmt, "isOutgoing")
        val _columnIndexOfSentState: Int = getColumnIndexOrThrow(_stmt, "sentState")
        val _collectionContacts: ArrayMap<String, MutableList<Contact>> =
            ArrayMap()
        val _collectionStashedMessages: ArrayMap<String, MutableList<StashedMessage>> =
            ArrayMap()
        val _collectionMessages: ArrayMap<String, MutableList<ChatMessage>> = ArrayMap()
        while (_stmt.step()) {
          val _tmpkey: String?
          if (_stmt.isNull(_columnIndexOfFrom)) {
            _tmpkey = null
          } else {
            _tmpkey = _stmt.getText(_columnIndexOfFrom)
          }
          if (_tmpkey != null) {
            if (!_collectionContacts.containsKey(_tmpkey)) {
              _collectionContacts[_tmpkey] = mutableListOf()
            }
          }
          val _tmpkey_1: String
          _tmpkey_1 = _stmt.getText(_columnIndexOfId)
          if (!_collectionStashedMessages.containsKey(_tmpkey_1)) {
            _collectionStashedMessages[_tmpkey_1] = mutableListOf()
          }
          val _tmpkey_2: String
          _tmpkey_2 = _stmt.getText(_columnIndexOfId)
          if (!_collectionMessages.containsKey(_tmpkey_2)) {
            _collectionMessages[_tmpkey_2] = mutableListOf()
          }
        }
        _stmt.reset()
        // The contact lookup matches with an exact IN on jid, not with the LIKE comparison the
        // query itself uses.
        __fetchRelationshipcontactsAsruDnevnikChatDbEntityContact(_connection,
            _collectionContacts)
        __fetchRelationshipstashedMessagesAsruDnevnikChatDbEntityStashedMessage(_connection,
            _collectionStashedMessages)
        __fetchRelationshipmessagesAsruDnevnikChatDbEntityChatMessage(_connection,
            _collectionMessages)
        val _result: MutableList<ChatMessageWithAuthor> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChatMessageWithAuthor
          val _tmpChatMessage: ChatMessage
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpExtId: String?
          if (_stmt.isNull(_columnIndexOfExtId)) {
            _tmpExtId = null
          } else {
            _tmpExtId = _stmt.getText(_columnIndexOfExtId)
          }
          val _tmpGroup: String?
          if (_stmt.isNull(_columnIndexOfGroup)) {
            _tmpGroup = null
          } else {
            _tmpGroup = _stmt.getText(_columnIndexOfGroup)
          }
          val _tmpFrom: String?
          if (_stmt.isNull(_columnIndexOfFrom)) {
            _tmpFrom = null
          } else {
            _tmpFrom = _stmt.getText(_columnIndexOfFrom)
          }
          val _tmpTo: String?
          if (_stmt.isNull(_columnIndexOfTo)) {
            _tmpTo = null
          } else {
            _tmpTo = _stmt.getText(_columnIndexOfTo)
          }
          val _tmpCreatedDateTime: Long?
          if (_stmt.isNull(_columnIndexOfCreatedDateTime)) {
            _tmpCreatedDateTime = null
          } else {
            _tmpCreatedDateTime = _stmt.getLong(_columnIndexOfCreatedDateTime)
          }
          val _tmpIsViewed: Boolean?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfIsViewed)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfIsViewed).toInt()
          }
          _tmpIsViewed = _tmp?.let { it != 0 }
          val _tmpText: String?
          if (_stmt.isNull(_columnIndexOfText)) {
            _tmpText = null
          } else {
            _tmpText = _stmt.getText(_columnIndexOfText)
          }
          val _tmpIsSystem: Boolean?
          val _tmp_1: Int?
          if (_stmt.isNull(_columnIndexOfIsSystem)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfIsSystem).toInt()
          }
          _tmpIsSystem = _tmp_1?.let { it != 0 }
          val _tmpUpdatedDateTime: Long?
          if (_stmt.isNull(_columnIndexOfUpdatedDateTime)) {
            _tmpUpdatedDateTime = null
          } else {
            _tmpUpdatedDateTime = _stmt.getLong(_columnIndexOfUpdatedDateTime)
          }
          val _tmpDestinationMessageId: String?
          if (_stmt.isNull(_columnIndexOfDestinationMessageId)) {
            _tmpDestinationMessageId = null
          } else {
            _tmpDestinationMessageId = _stmt.getText(_columnIndexOfDestinationMessageId)
          }
          val _tmpIsOutgoing: Boolean?
          val _tmp_2: Int?
          if (_stmt.isNull(_columnIndexOfIsOutgoing)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfIsOutgoing).toInt()
          }
          _tmpIsOutgoing = _tmp_2?.let { it != 0 }
          val _tmpSentState: String?
          if (_stmt.isNull(_columnIndexOfSentState)) {
            _tmpSentState = null
          } else {
            _tmpSentState = _stmt.getText(_columnIndexOfSentState)
          }
          _tmpChatMessage =
              ChatMessage(_tmpId,_tmpExtId,_tmpGroup,_tmpFrom,_tmpTo,_tmpCreatedDateTime,_tmpIsViewed,_tmpText,_tmpIsSystem,_tmpUpdatedDateTime,_tmpDestinationMessageId,_tmpIsOutgoing,_tmpSentState)
          val _tmpPostAuthorCollection: MutableList<Contact>
          val _tmpkey_3: String?
          if (_stmt.isNull(_columnIndexOfFrom)) {
            _tmpkey_3 = null
          } else {
            _tmpkey_3 = _stmt.getText(_columnIndexOfFrom)
          }
          if (_tmpkey_3 != null) {
            _tmpPostAuthorCollection = _collectionContacts.getValue(_tmpkey_3)
          } else {
            _tmpPostAuthorCollection = mutableListOf()
          }
          val _tmpStashCollection: MutableList<StashedMessage>
          val _tmpkey_4: String
          _tmpkey_4 = _stmt.getText(_columnIndexOfId)
          _tmpStashCollection = _collectionStashedMessages.getValue(_tmpkey_4)
          val _tmpRepliesCollection: MutableList<ChatMessage>
          val _tmpkey_5: String
          _tmpkey_5 = _stmt.getText(_columnIndexOfId)
          _tmpRepliesCollection = _collectionMessages.getValue(_tmpkey_5)
          _item =
              ChatMessageWithAuthor(_tmpChatMessage,_tmpPostAuthorCollection,_tmpStashCollection,_tmpRepliesCollection)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Blocking read of up to limit personal messages with jid, newest first; here a personal message
   * has `group` empty or NULL. It runs read-only and outside a transaction on the calling thread.
   */
  public override fun getLastPersonalMessages(jid: String, limit: Int): List<ChatMessage> {
    val _sql: String = "SELECT * FROM messages WHERE (`from` = ? OR `to` = ?) AND (`group` = '' OR  `group` IS NULL ) ORDER BY createdDateTime DESC LIMIT ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      _result@ try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, jid)
        _argIndex = 2
        _stmt.bindText(_argIndex, jid)
        _argIndex = 3
        // limit is bound as the integer for LIMIT. A value of 0 returns no rows, and a negative
        // value removes the cap in SQLite, returning all matches.
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfExtId: Int = getColumnIndexOrThrow(_stmt, "extId")
        val _columnIndexOfGroup: Int = getColumnIndexOrThrow(_stmt, "group")
        val _columnIndexOfFrom: Int = getColumnIndexOrThrow(_stmt, "from")
        val _columnIndexOfTo: Int = getColumnIndexOrThrow(_stmt, "to")
        val _columnIndexOfCreatedDateTime: Int = getColumnIndexOrThrow(_stmt, "createdDateTime")
        val _columnIndexOfIsViewed: Int = getColumnIndexOrThrow(_stmt, "isViewed")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfIsSystem: Int = getColumnIndexOrThrow(_stmt, "isSystem")
        val _columnIndexOfUpdatedDateTime: Int = getColumnIndexOrThrow(_stmt, "updatedDateTime")
        val _columnIndexOfDestinationMessageId: Int = getColumnIndexOrThrow(_stmt, "destinationMessageId")
        val _columnIndexOfIsOutgoing: Int = getColumnIndexOrThrow(_stmt, "isOutgoing")
        val _columnIndexOfSentState: Int = getColumnIndexOrThrow(_stmt, "sentState")
        val _result: MutableList<ChatMessage> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChatMessage
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpExtId: String?
          if (_stmt.isNull(_columnIndexOfExtId)) {
            _tmpExtId = null
          } else {
            _tmpExtId = _stmt.getText(_columnIndexOfExtId)
          }
          val _tmpGroup: String?
          if (_stmt.isNull(_columnIndexOfGroup)) {
            _tmpGroup = null
          } else {
            _tmpGroup = _stmt.getText(_columnIndexOfGroup)
          }
          val _tmpFrom: String?
          if (_stmt.isNull(_columnIndexOfFrom)) {
            _tmpFrom = null
          } else {
            _tmpFrom = _stmt.getText(_columnIndexOfFrom)
          }
          val _tmpTo: String?
          if (_stmt.isNull(_columnIndexOfTo)) {
            _tmpTo = null
          } else {
            _tmpTo = _stmt.getText(_columnIndexOfTo)
          }
          val _tmpCreatedDateTime: Long?
          if (_stmt.isNull(_columnIndexOfCreatedDateTime)) {
            _tmpCreatedDateTime = null
          } else {
            _tmpCreatedDateTime = _stmt.getLong(_columnIndexOfCreatedDateTime)
          }
          val _tmpIsViewed: Boolean?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfIsViewed)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfIsViewed).toInt()
          }
          _tmpIsViewed = _tmp?.let { it != 0 }
          val _tmpText: String?
          if (_stmt.isNull(_columnIndexOfText)) {
            _tmpText = null
          } else {
            _tmpText = _stmt.getText(_columnIndexOfText)
          }
          val _tmpIsSystem: Boolean?
          val _tmp_1: Int?
          if (_stmt.isNull(_columnIndexOfIsSystem)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfIsSystem).toInt()
          }
          _tmpIsSystem = _tmp_1?.let { it != 0 }
          val _tmpUpdatedDateTime: Long?
          if (_stmt.isNull(_columnIndexOfUpdatedDateTime)) {
            _tmpUpdatedDateTime = null
          } else {
            _tmpUpdatedDateTime = _stmt.getLong(_columnIndexOfUpdatedDateTime)
          }
          val _tmpDestinationMessageId: String?
          if (_stmt.isNull(_columnIndexOfDestinationMessageId)) {
            _tmpDestinationMessageId = null
          } else {
            _tmpDestinationMessageId = _stmt.getText(_columnIndexOfDestinationMessageId)
          }
          val _tmpIsOutgoing: Boolean?
          val _tmp_2: Int?
          if (_stmt.isNull(_columnIndexOfIsOutgoing)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfIsOutgoing).toInt()
          }
          _tmpIsOutgoing = _tmp_2?.let { it != 0 }
          val _tmpSentState: String?
          if (_stmt.isNull(_columnIndexOfSentState)) {
            _tmpSentState = null
          } else {
            _tmpSentState = _stmt.getText(_columnIndexOfSentState)
          }
          _item =
              ChatMessage(_tmpId,_tmpExtId,_tmpGroup,_tmpFrom,_tmpTo,_tmpCreatedDateTime,_tmpIsViewed,_tmpText,_tmpIsSystem,_tmpUpdatedDateTime,_tmpDestinationMessageId,_tmpIsOutgoing,_tmpSentState)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Blocking read of the newest limit messages whose `group` equals jid, with no top-level filter,
   * so replies count toward the limit. Example: limit 20 against 25 group rows returns the 20
   * newest.
   */
  public override fun getLastGroupMessages(jid: String, limit: Int): List<ChatMessage> {
    val _sql: String = "SELECT * FROM messages WHERE `group` = ?  ORDER BY createdDateTime DESC  LIMIT ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      _result@ try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, jid)
        _argIndex = 2
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfExtId: Int = getColumnIndexOrThrow(_stmt, "extId")
        val _columnIndexOfGroup: Int = getColumnIndexOrThrow(_stmt, "group")
        val _columnIndexOfFrom: Int = getColumnIndexOrThrow(_stmt, "from")
        val _columnIndexOfTo: Int = getColumnIndexOrThrow(_stmt, "to")
        val _columnIndexOfCreatedDateTime: Int = getColumnIndexOrThrow(_stmt, "createdDateTime")
        val _columnIndexOfIsViewed: Int = getColumnIndexOrThrow(_stmt, "isViewed")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfIsSystem: Int = getColumnIndexOrThrow(_stmt, "isSystem")
        val _columnIndexOfUpdatedDateTime: Int = getColumnIndexOrThrow(_stmt, "updatedDateTime")
        val _columnIndexOfDestinationMessageId: Int = getColumnIndexOrThrow(_stmt, "destinationMessageId")
        val _columnIndexOfIsOutgoing: Int = getColumnIndexOrThrow(_stmt, "isOutgoing")
        val _columnIndexOfSentState: Int = getColumnIndexOrThrow(_stmt, "sentState")
        val _result: MutableList<ChatMessage> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChatMessage
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpExtId: String?
          if (_stmt.isNull(_columnIndexOfExtId)) {
            _tmpExtId = null
          } else {
            _tmpExtId = _stmt.getText(_columnIndexOfExtId)
          }
          val _tmpGroup: String?
          if (_stmt.isNull(_columnIndexOfGroup)) {
            _tmpGroup = null
          } else {
            _tmpGroup = _stmt.getText(_columnIndexOfGroup)
          }
          val _tmpFrom: String?
          if (_stmt.isNull(_columnIndexOfFrom)) {
            _tmpFrom = null
          } else {
            _tmpFrom = _stmt.getText(_columnIndexOfFrom)
          }
          val _tmpTo: String?
          if (_stmt.isNull(_columnIndexOfTo)) {
            _tmpTo = null
          } else {
            _tmpTo = _stmt.getText(_columnIndexOfTo)
          }
          val _tmpCreatedDateTime: Long?
          if (_stmt.isNull(_columnIndexOfCreatedDateTime)) {
            _tmpCreatedDateTime = null
          } else {
            _tmpCreatedDateTime = _stmt.getLong(_columnIndexOfCreatedDateTime)
          }
          val _tmpIsViewed: Boolean?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfIsViewed)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfIsViewed).toInt()
          }
          _tmpIsViewed = _tmp?.let { it != 0 }
          val _tmpText: String?
          if (_stmt.isNull(_columnIndexOfText)) {
            _tmpText = null
          } else {
            _tmpText = _stmt.getText(_columnIndexOfText)
          }
          val _tmpIsSystem: Boolean?
          val _tmp_1: Int?
          if (_stmt.isNull(_columnIndexOfIsSystem)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfIsSystem).toInt()
          }
          _tmpIsSystem = _tmp_1?.let { it != 0 }
          val _tmpUpdatedDateTime: Long?
          if (_stmt.isNull(_columnIndexOfUpdatedDateTime)) {
            _tmpUpdatedDateTime = null
          } else {
            _tmpUpdatedDateTime = _stmt.getLong(_columnIndexOfUpdatedDateTime)
          }
          val _tmpDestinationMessageId: String?
          if (_stmt.isNull(_columnIndexOfDestinationMessageId)) {
            _tmpDestinationMessageId = null
          } else {
            _tmpDestinationMessageId = _stmt.getText(_columnIndexOfDestinationMessageId)
          }
          val _tmpIsOutgoing: Boolean?
          val _tmp_2: Int?
          if (_stmt.isNull(_columnIndexOfIsOutgoing)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfIsOutgoing).toInt()
          }
          _tmpIsOutgoing = _tmp_2?.let { it != 0 }
          val _tmpSentState: String?
          if (_stmt.isNull(_columnIndexOfSentState)) {
            _tmpSentState = null
          } else {
            _tmpSentState = _stmt.getText(_columnIndexOfSentState)
          }
          _item =
              ChatMessage(_tmpId,_tmpExtId,_tmpGroup,_tmpFrom,_tmpTo,_tmpCreatedDateTime,_tmpIsViewed,_tmpText,_tmpIsSystem,_tmpUpdatedDateTime,_tmpDestinationMessageId,_tmpIsOutgoing,_tmpSentState)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets isViewed to 0 on the newest count personal messages with jid and returns how many rows
   * the UPDATE touched. Example: count 3 against five matching rows resets the three newest and
   * returns 3. Rows that already held 0 still count toward that number.
   */
  public override fun markChatMessagesAsUnViewed(count: Int, jid: String): Int {
    // The inner SELECT picks the ids first, so its ORDER BY and LIMIT decide which rows the outer
    // UPDATE changes.
    val _sql: String = "UPDATE messages SET isViewed = 0 WHERE id in( SELECT id FROM messages WHERE  (`from` = ? OR `to` = ?)  AND `group` = \"\" ORDER BY createdDateTime DESC LIMIT ? )"
    // false, true means a write inside a transaction, so the UPDATE and the changed-row count read
    // after it come from the same connection.
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, jid)
        _argIndex = 2
        _stmt.bindText(_argIndex, jid)
        _argIndex = 3
        _stmt.bindLong(_argIndex, count.toLong())
        // A single step runs the UPDATE. It produces no rows, so its return value is not needed.
        _stmt.step()
        // Reads SQLite's changes() for this connection, which is the number of rows the UPDATE
        // just affected; that becomes the return value.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Marks unviewed incoming personal messages with jid as viewed and returns how many changed. The
   * == 0 tests skip rows whose isViewed or isOutgoing is NULL, and `group` = '' skips rows whose
   * group is NULL. A second call right after the first returns 0.
   */
  public override fun markChatMessagesAsViewed(jid: String): Int {
    val _sql: String = "UPDATE messages SET isViewed = 1 WHERE isViewed == 0 AND (`from` = ? OR `to` = ?) AND `group` = '' AND isOutgoing == 0"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, jid)
        _argIndex = 2
        _stmt.bindText(_argIndex, jid)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Group counterpart of markChatMessagesAsUnViewed: the newest count rows of groupJid, outgoing
   * ones included, get isViewed 0. A count of 0 changes nothing and returns 0.
   */
  public override fun markGroupMessagesAsUnViewed(count: Int, groupJid: String): Int {
    val _sql: String = "UPDATE messages SET isViewed = 0 WHERE id in( SELECT id FROM messages WHERE `group` = ? ORDER BY createdDateTime DESC LIMIT ? )"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, groupJid)
        _argIndex = 2
        _stmt.bindLong(_argIndex, count.toLong())
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Marks every unviewed message of groupJid as viewed, whatever its isOutgoing value, and returns
   * the number changed. Rows with NULL isViewed are skipped by the == 0 test.
   */
  public override fun markGroupMessageAsViewed(groupJid: String): Int {
    // trimIndent drops the surrounding blank lines and the shared indentation, leaving a
    // single-line statement.
    val _sql: String = """
        UPDATE messages SET isViewed = 1 WHERE isViewed == 0 AND `group` = ?
        """.trimIndent()
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, groupJid)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets sentState on outgoing personal messages addressed to jid that were created no later than
   * the message with id messageId, and returns the number of rows updated.
   */
  public override fun setOlderChatMessagesSentState(
    jid: String,
    msentState: String,
    messageId: String,
  ): Int {
    // If messageId is not in `messages`, or its createdDateTime is NULL, the subquery yields NULL
    // and the <= test is never true, so nothing is updated and the result is 0. Only `to` is
    // tested, so messages from jid are never changed.
    val _sql: String = "UPDATE messages SET sentState = ?  WHERE  (`to` = ?) AND (`group` = '' OR `group` IS NULL) AND isOutgoing = 1 AND createdDateTime <= ( SELECT createdDateTime FROM messages WHERE id = ?) "
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Bind order follows the SQL, not the parameter list: msentState first, then jid, then
        // messageId. All three are text, so a swapped order would not fail; it would simply match
        // the wrong rows.
        _stmt.bindText(_argIndex, msentState)
        _argIndex = 2
        _stmt.bindText(_argIndex, jid)
        _argIndex = 3
        _stmt.bindText(_argIndex, messageId)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Fills each list in _map with the contacts whose jid equals its key; the keys are `from` values
   * gathered by the author queries. Each call runs one IN query, splitting into smaller calls when
   * the number of keys exceeds the bind-parameter cap.
   */
  private fun __fetchRelationshipcontactsAsruDnevnikChatDbEntityContact(_connection: SQLiteConnection, _map: ArrayMap<String, MutableList<Contact>>) {
    val _mapIsVisited: Set<String> = _map.keys
    // With no keys there is nothing to look up, and an IN list with zero placeholders would not be
    // valid SQL.
    if (_mapIsVisited.isEmpty()) {
      return
    }
    // There are too many keys for one statement. recursiveFetchArrayMap cuts the map into chunks
    // within the cap and calls this method on each chunk, so every recursive call takes the
    // single-query path below.
    if (_map.size > MAX_BIND_PARAMETER_CNT) {
      recursiveFetchArrayMap(_map, true) { _tmpMap ->
        __fetchRelationshipcontactsAsruDnevnikChatDbEntityContact(_connection, _tmpMap)
      }
      return
    }
    // The SQL is built on each call because the number of placeholders depends on how many keys
    // there are.
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `jid`,`name`,`shortName`,`avatar`,`avatarBackground`,`irrelevant`,`classTeacher`,`type`,`sex`,`isCloseContact`,`isKicked`,`unreadMessagesCount`,`isClassTeacher` FROM `contacts` WHERE `jid` IN (")
    val _inputSize: Int = _mapIsVisited.size
    // Appends one ? per key, comma separated; with three keys the SQL ends in IN (?,?,?).
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    // Keys bind in the set's iteration order at positions 1 through size, matching the
    // placeholders one for one.
    for (_item: String in _mapIsVisited) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      // The jid column is also the lookup key. If it were absent from the result, the method would
      // return early and leave every list empty.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "jid")
      if (_itemKeyIndex == -1) {
        return
      }
      // Fixed positions follow the explicit SELECT list above, so no per-column name lookup is
      // needed.
      val _columnIndexOfJid: Int = 0
      val _columnIndexOfName: Int = 1
      val _columnIndexOfShortName: Int = 2
      val _columnIndexOfAvatar: Int = 3
      val _columnIndexOfAvatarBackground: Int = 4
      val _columnIndexOfIrrelevant: Int = 5
      val _columnIndexOfClassTeacher: Int = 6
      val _columnIndexOfType: Int = 7
      val _columnIndexOfSex: Int = 8
      val _columnIndexOfIsCloseContact: Int = 9
      val _columnIndexOfIsKicked: Int = 10
      val _columnIndexOfUnreadMessagesCount: Int = 11
      val _columnIndexOfIsClassTeacher: Int = 12
      while (_stmt.step()) {
        val _tmpKey: String
        _tmpKey = _stmt.getText(_itemKeyIndex)
        // Rows are matched back to their list by key. A key with no contact row keeps its empty
        // list, and that empty list is what the author queries attach.
        val _tmpRelation: MutableList<Contact>? = _map[_tmpKey]
        if (_tmpRelation != null) {
          val _item_1: Contact
          val _tmpJid: String
          _tmpJid = _stmt.getText(_columnIndexOfJid)
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName)
          }
          val _tmpShortName: String?
          if (_stmt.isNull(_columnIndexOfShortName)) {
            _tmpShortName = null
          } else {
            _tmpShortName = _stmt.getText(_columnIndexOfShortName)
          }
          val _tmpAvatar: String?
          if (_stmt.isNull(_columnIndexOfAvatar)) {
            _tmpAvatar = null
          } else {
            _tmpAvatar = _stmt.getText(_columnIndexOfAvatar)
          }
          val _tmpAvatarBackground: String?
          if (_stmt.isNull(_columnIndexOfAvatarBackground)) {
            _tmpAvatarBackground = null
          } else {
            _tmpAvatarBackground = _stmt.getText(_columnIndexOfAvatarBackground)
          }
          val _tmpIrrelevant: Boolean?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfIrrelevant)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfIrrelevant).toInt()
          }
          _tmpIrrelevant = _tmp?.let { it != 0 }
          val _tmpClassTeacher: String?
          if (_stmt.isNull(_columnIndexOfClassTeacher)) {
            _tmpClassTeacher = null
          } else {
            _tmpClassTeacher = _stmt.getText(_columnIndexOfClassTeacher)
          }
          val _tmpType: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType)
          }
          val _tmpSex: String?
          if (_stmt.isNull(_columnIndexOfSex)) {
            _tmpSex = null
          } else {
            _tmpSex = _stmt.getText(_columnIndexOfSex)
          }
          val _tmpIsCloseContact: Boolean?
          val _tmp_1: Int?
          if (_stmt.isNull(_columnIndexOfIsCloseContact)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfIsCloseContact).toInt()
          }
          _tmpIsCloseContact = _tmp_1?.let { it != 0 }
          val _tmpIsKicked: Boolean?
          val _tmp_2: Int?
          if (_stmt.isNull(_columnIndexOfIsKicked)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfIsKicked).toInt()
          }
          _tmpIsKicked = _tmp_2?.let { it != 0 }
          // unreadMessagesCount and isClassTeacher are not constructor arguments and are assigned
          // after construction. Both are read without a null check, so a NULL stored there reads
          // as 0 and false.
          _item_1 =
              Contact(_tmpJid,_tmpName,_tmpShortName,_tmpAvatar,_tmpAvatarBackground,_tmpIrrelevant,_tmpClassTeacher,_tmpType,_tmpSex,_tmpIsCloseContact,_tmpIsKicked)
          _item_1.unreadMessagesCount = _stmt.getLong(_columnIndexOfUnreadMessagesCount).toInt()
          val _tmpIsClassTeacher: Int
          _tmpIsClassTeacher = _stmt.getLong(_columnIndexOfIsClassTeacher).toInt()
          _item_1.isClassTeacher = _tmpIsClassTeacher != 0
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  private
      /**
       * Fills each message id's list with the stashed_messages rows that carry that id, using the
       * same empty-map return, chunking and placeholder scheme as the contacts fetch. A message
       * with no stash row keeps an empty list.
       */
      fun __fetchRelationshipstashedMessagesAsruDnevnikChatDbEntityStashedMessage(_connection: SQLiteConnection, _map: ArrayMap<String, MutableList<StashedMessage>>) {
    val _mapIsVisited: Set<String> = _map.keys
    if (_mapIsVisited.isEmpty()) {
      return
    }
    if (_map.size > MAX_BIND_PARAMETER_CNT) {
      recursiveFetchArrayMap(_map, true) { _tmpMap ->
        __fetchRelationshipstashedMessagesAsruDnevnikChatDbEntityStashedMessage(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `id`,`createdDateTime` FROM `stashed_messages` WHERE `id` IN (")
    val _inputSize: Int = _mapIsVisited.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (_item: String in _mapIsVisited) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      // The key is the stash row's own id, compared with the message ids gathered in the first
      // pass.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "id")
      if (_itemKeyIndex == -1) {
        return
      }
      val _columnIndexOfId: Int = 0
      val _columnIndexOfCreatedDateTime: Int = 1
      while (_stmt.step()) {
        val _tmpKey: String
        _tmpKey = _stmt.getText(_itemKeyIndex)
        val _tmpRelation: MutableList<StashedMessage>? = _map[_tmpKey]
        if (_tmpRelation != null) {
          val _item_1: StashedMessage
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCreatedDateTime: Long?
          if (_stmt.isNull(_columnIndexOfCreatedDateTime)) {
            _tmpCreatedDateTime = null
          } else {
            _tmpCreatedDateTime = _stmt.getLong(_columnIndexOfCreatedDateTime)
          }
          // Only id and createdDateTime are read for a stash entry, and createdDateTime may be
          // null.
          _item_1 = StashedMessage(_tmpId,_tmpCreatedDateTime)
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Loads replies: messages whose destinationMessageId equals one of the keys, which are message
   * ids. Each reply is appended to the list of the message it points to. Only one level is loaded,
   * since replies found here are not used as keys again.
   */
  private fun __fetchRelationshipmessagesAsruDnevnikChatDbEntityChatMessage(_connection: SQLiteConnection, _map: ArrayMap<String, MutableList<ChatMessage>>) {
    val _mapIsVisited: Set<String> = _map.keys
    if (_mapIsVisited.isEmpty()) {
      return
    }
    if (_map.size > MAX_BIND_PARAMETER_CNT) {
      recursiveFetchArrayMap(_map, true) { _tmpMap ->
        __fetchRelationshipmessagesAsruDnevnikChatDbEntityChatMessage(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    // Filtering on destinationMessageId instead of id is what makes the keys act as parent ids
    // here.
    _stringBuilder.append("SELECT `id`,`extId`,`group`,`from`,`to`,`createdDateTime`,`isViewed`,`text`,`isSystem`,`updatedDateTime`,`destinationMessageId`,`isOutgoing`,`sentState` FROM `messages` WHERE `destinationMessageId` IN (")
    val _inputSize: Int = _mapIsVisited.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (_item: String in _mapIsVisited) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      // Reply rows are grouped by their destinationMessageId column, which sits at position 10 of
      // the SELECT list.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "destinationMessageId")
      if (_itemKeyIndex == -1) {
        return
      }
      val _columnIndexOfId: Int = 0
      val _columnIndexOfExtId: Int = 1
      val _columnIndexOfGroup: Int = 2
      val _columnIndexOfFrom: Int = 3
      val _columnIndexOfTo: Int = 4
      val _columnIndexOfCreatedDateTime: Int = 5
      val _columnIndexOfIsViewed: Int = 6
      val _columnIndexOfText: Int = 7
      val _columnIndexOfIsSystem: Int = 8
      val _columnIndexOfUpdatedDateTime: Int = 9
      val _columnIndexOfDestinationMessageId: Int = 10
      val _columnIndexOfIsOutgoing: Int = 11
      val _columnIndexOfSentState: Int = 12
      while (_stmt.step()) {
        // Unlike the other two fetches, this key column is nullable, so it is null-checked before
        // the map lookup.
        val _tmpKey: String?
        if (_stmt.isNull(_itemKeyIndex)) {
          _tmpKey = null
        } else {
          _tmpKey = _stmt.getText(_itemKeyIndex)
        }
        if (_tmpKey != null) {
          val _tmpRelation: MutableList<ChatMessage>? = _map[_tmpKey]
          if (_tmpRelation != null) {
            val _item_1: ChatMessage
            val _tmpId: String
            _tmpId = _stmt.getText(_columnIndexOfId)
            val _tmpExtId: String?
            if (_stmt.isNull(_columnIndexOfExtId)) {
              _tmpExtId = null
            } else {
              _tmpExtId = _stmt.getText(_columnIndexOfExtId)
            }
            val _tmpGroup: String?
            if (_stmt.isNull(_columnIndexOfGroup)) {
              _tmpGroup = null
            } else {
              _tmpGroup = _stmt.getText(_columnIndexOfGroup)
            }
            val _tmpFrom: String?
            if (_stmt.isNull(_columnIndexOfFrom)) {
              _tmpFrom = null
            } else {
              _tmpFrom = _stmt.getText(_columnIndexOfFrom)
            }
            val _tmpTo: String?
            if (_stmt.isNull(_columnIndexOfTo)) {
              _tmpTo = null
            } else {
              _tmpTo = _stmt.getText(_columnIndexOfTo)
            }
            val _tmpCreatedDateTime: Long?
            if (_stmt.isNull(_columnIndexOfCreatedDateTime)) {
              _tmpCreatedDateTime = null
            } else {
              _tmpCreatedDateTime = _stmt.getLong(_columnIndexOfCreatedDateTime)
            }
            val _tmpIsViewed: Boolean?
            val _tmp: Int?
            if (_stmt.isNull(_columnIndexOfIsViewed)) {
              _tmp = null
            } else {
              _tmp = _stmt.getLong(_columnIndexOfIsViewed).toInt()
            }
            _tmpIsViewed = _tmp?.let { it != 0 }
            val _tmpText: String?
            if (_stmt.isNull(_columnIndexOfText)) {
              _tmpText = null
            } else {
              _tmpText = _stmt.getText(_columnIndexOfText)
            }
            val _tmpIsSystem: Boolean?
            val _tmp_1: Int?
            if (_stmt.isNull(_columnIndexOfIsSystem)) {
              _tmp_1 = null
            } else {
              _tmp_1 = _stmt.getLong(_columnIndexOfIsSystem).toInt()
            }
            _tmpIsSystem = _tmp_1?.let { it != 0 }
            val _tmpUpdatedDateTime: Long?
            if (_stmt.isNull(_columnIndexOfUpdatedDateTime)) {
              _tmpUpdatedDateTime = null
            } else {
              _tmpUpdatedDateTime = _stmt.getLong(_columnIndexOfUpdatedDateTime)
            }
            val _tmpDestinationMessageId: String?
            if (_stmt.isNull(_columnIndexOfDestinationMessageId)) {
              _tmpDestinationMessageId = null
            } else {
              _tmpDestinationMessageId = _stmt.getText(_columnIndexOfDestinationMessageId)
            }
            val _tmpIsOutgoing: Boolean?
            val _tmp_2: Int?
            if (_stmt.isNull(_columnIndexOfIsOutgoing)) {
              _tmp_2 = null
            } else {
              _tmp_2 = _stmt.getLong(_columnIndexOfIsOutgoing).toInt()
            }
            _tmpIsOutgoing = _tmp_2?.let { it != 0 }
            val _tmpSentState: String?
            if (_stmt.isNull(_columnIndexOfSentState)) {
              _tmpSentState = null
            } else {
              _tmpSentState = _stmt.getText(_columnIndexOfSentState)
            }
            _item_1 =
                ChatMessage(_tmpId,_tmpExtId,_tmpGroup,_tmpFrom,_tmpTo,_tmpCreatedDateTime,_tmpIsViewed,_tmpText,_tmpIsSystem,_tmpUpdatedDateTime,_tmpDestinationMessageId,_tmpIsOutgoing,_tmpSentState)
            // Replies are appended in the order SQLite returns them, since the fetch applies no
            // ORDER BY.
            _tmpRelation.add(_item_1)
          }
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Reports the type converter classes this DAO needs. The list is empty because every column maps
   * directly to text, an integer or a 0/1 flag.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
