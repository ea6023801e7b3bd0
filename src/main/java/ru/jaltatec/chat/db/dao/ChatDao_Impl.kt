/*
 * Stores and reads chat rows over SQLite through Room: chats are written with insert-or-replace,
 * deleted by jid lists, and read back as plain rows, as one chat with its member rows, or as every
 * chat with its messages and presence. The reads with relations run one main query and then load
 * related rows in batches with IN queries, keyed by values collected from the main rows. Each
 * message loader nests three further loads (authors, stashed entries, responses). Each loader
 * steps its statement once to collect keys into maps pre-filled with empty lists, resets it, runs
 * the child loads, and then steps again to assemble objects from the filled maps. All loads of one
 * read share the connection handed down from the public method, and the Flowable reads run again
 * whenever a listed table changes.
 */
package ru.jaltatec.chat.db.dao

import androidx.collection.ArrayMap
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RxRoom.Companion.createFlowable
import androidx.room.RxRoom.Companion.createSingle
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.room.util.recursiveFetchArrayMap
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import io.reactivex.Flowable
import io.reactivex.Single
import kotlin.reflect.KClass
import ru.jaltatec.chat.data.ChatMessageWithAuthor
import ru.jaltatec.chat.data.ChatWithMembers
import ru.jaltatec.chat.data.ChatWithMessages
import ru.jaltatec.chat.db.entity.Chat
import ru.jaltatec.chat.db.entity.ChatMember
import ru.jaltatec.chat.db.entity.ChatMessage
import ru.jaltatec.chat.db.entity.ChatPresence
import ru.jaltatec.chat.db.entity.Contact
import ru.jaltatec.chat.db.entity.StashedMessage

/**
 * Public methods go through the RoomDatabase held in __db. The private fetch methods only take the
 * SQLiteConnection their caller already holds, so every query of one read shares that connection
 * and any transaction the caller opened.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "DEPRECATION", "REDUNDANT_SETTER_PARAMETER_TYPE", "SENSELESS_COMPARISON", "UNCHECKED_CAST", "LocalVariableName", "LocalVariableName")
public class ChatDao_Impl(
  private val __db: RoomDatabase,
) : ChatDao {
  /**
   * Insert adapter used only by store. Its statement text and its bind method must stay in step:
   * the eleven column names, the eleven placeholders and the bind indexes 1 to 11 all follow the
   * same order.
   */
  private val __insertAdapterOfChat: EntityInsertAdapter<Chat> = object : EntityInsertAdapter<Chat>() {
    // OR REPLACE makes SQLite delete any existing row that a new row would collide with on a
    // uniqueness constraint, and then insert the new row. A batch can therefore overwrite stored
    // chats instead of failing.
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `chats` (`jid`,`name`,`shortName`,`avatar`,`avatarBackground`,`irrelevant`,`type`,`classTeacher`,`sex`,`unreadMessagesCount`,`isKicked`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

    // Placeholder indexes are 1-based, so jid goes to 1 and isKicked to 11. jid and
    // unreadMessagesCount are bound without a null check. Every other field binds SQL NULL when it
    // is null.
    protected override fun bind(statement: SQLiteStatement, entity: Chat) {
      // jid is a non-null String in Chat, so it is bound directly. It is also the value every read
      // below uses as a relation key.
      statement.bindText(1, entity.jid)
      val _tmpName: String? = entity.name
      if (_tmpName == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpName)
      }
      val _tmpShortName: String? = entity.shortName
      if (_tmpShortName == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpShortName)
      }
      val _tmpAvatar: String? = entity.avatar
      if (_tmpAvatar == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpAvatar)
      }
      val _tmpAvatarBackground: String? = entity.avatarBackground
      if (_tmpAvatarBackground == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpAvatarBackground)
      }
      // A nullable Boolean is stored as an integer: true becomes 1, false becomes 0, and null
      // becomes NULL, so all three states survive a round trip. The readers below turn any
      // non-zero value back into true.
      val _tmp: Int? = entity.irrelevant?.let { if (it) 1 else 0 }
      if (_tmp == null) {
        statement.bindNull(6)
      } else {
        statement.bindLong(6, _tmp.toLong())
      }
      val _tmpType: String? = entity.type
      if (_tmpType == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpType)
      }
      val _tmpClassTeacher: String? = entity.classTeacher
      if (_tmpClassTeacher == null) {
        statement.bindNull(8)
      } else {
        statement.bindText(8, _tmpClassTeacher)
      }
      val _tmpSex: String? = entity.sex
      if (_tmpSex == null) {
        statement.bindNull(9)
      } else {
        statement.bindText(9, _tmpSex)
      }
      // The statement only binds 64-bit integers, so the Int count is widened. It has no null
      // branch because the property is not nullable.
      statement.bindLong(10, entity.unreadMessagesCount.toLong())
      // Same three-state encoding as irrelevant, at placeholder 11, the last one in the column
      // list.
      val _tmp_1: Int? = entity.isKicked?.let { if (it) 1 else 0 }
      if (_tmp_1 == null) {
        statement.bindNull(11)
      } else {
        statement.bindLong(11, _tmp_1.toLong())
      }
    }
  }

  /**
   * Runs on the calling thread, not read-only and inside a transaction, so the whole list is
   * written as one unit and an exception rolls the batch back. The result holds one row id per
   * input chat, in list order.
   */
  public override fun store(chats: List<Chat>): List<Long> {
    return performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfChat.insertAndReturnIdsList(_connection, chats)
    }
  }

  /**
   * Emits every chat together with three message lists and an optional presence. Messages are
   * matched on `from`, `to` and `group` against the chat's jid, and each list holds
   * ChatMessageWithAuthor items that carry their own authors, stashed entries and responses.
   */
  public override fun getChatsWithMessages(): Flowable<List<ChatWithMessages>> {
    // There is no ORDER BY, so the order of the emitted list is whatever order SQLite returns the
    // rows in.
    val _sql: String = "SELECT * FROM chats"
    // The second argument runs the whole block in one transaction, so the main query and the
    // nested batch loads all see one state of the database. The table array makes the Flowable run
    // the block again when any of the five tables changes, including contacts and
    // stashed_messages, which only the nested loaders read.
    return createFlowable(__db, true, arrayOf("contacts","stashed_messages","messages","presence","chats")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SELECT * leaves column order to the table definition, so indexes are looked up by name.
        // A missing column throws here, before any row is read.
        val _columnIndexOfJid: Int = getColumnIndexOrThrow(_stmt, "jid")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfShortName: Int = getColumnIndexOrThrow(_stmt, "shortName")
        val _columnIndexOfAvatar: Int = getColumnIndexOrThrow(_stmt, "avatar")
        val _columnIndexOfAvatarBackground: Int = getColumnIndexOrThrow(_stmt, "avatarBackground")
        val _columnIndexOfIrrelevant: Int = getColumnIndexOrThrow(_stmt, "irrelevant")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfClassTeacher: Int = getColumnIndexOrThrow(_stmt, "classTeacher")
        val _columnIndexOfSex: Int = getColumnIndexOrThrow(_stmt, "sex")
        val _columnIndexOfUnreadMessagesCount: Int = getColumnIndexOrThrow(_stmt, "unreadMessagesCount")
        val _columnIndexOfIsKicked: Int = getColumnIndexOrThrow(_stmt, "isKicked")
        // Four maps keyed by chat jid. The three list maps are handed to the message loaders,
        // which append into the lists. The presence map holds at most one value per jid.
        val _collectionIncoming: ArrayMap<String, MutableList<ChatMessageWithAuthor>> = ArrayMap<String, MutableList<ChatMessageWithAuthor>>()
        val _collectionOutgoing: ArrayMap<String, MutableList<ChatMessageWithAuthor>> = ArrayMap<String, MutableList<ChatMessageWithAuthor>>()
        val _collectionGroup: ArrayMap<String, MutableList<ChatMessageWithAuthor>> = ArrayMap<String, MutableList<ChatMessageWithAuthor>>()
        val _collectionPresences: ArrayMap<String, ChatPresence?> = ArrayMap<String, ChatPresence?>()
        // First pass: it only collects keys, and builds no objects. The containsKey guards keep
        // the list already stored if a jid is read twice, so a list that a later step fills is
        // never swapped out.
        while (_stmt.step()) {
          val _key: String = _stmt.getText(_columnIndexOfJid)
          if (!_collectionIncoming.containsKey(_key)) {
            _collectionIncoming.put(_key, mutableListOf<ChatMessageWithAuthor>())
          }
          if (!_collectionOutgoing.containsKey(_key)) {
            _collectionOutgoing.put(_key, mutableListOf<ChatMessageWithAuthor>())
          }
          if (!_collectionGroup.containsKey(_key)) {
            _collectionGroup.put(_key, mutableListOf<ChatMessageWithAuthor>())
          }
          val _tmpKey: String = _stmt.getText(_columnIndexOfJid)
          // Null is a placeholder that marks the jid as wanted. fetchPresence replaces it when a
          // presence row exists, and otherwise it stays null in the result.
          _collectionPresences.put(_tmpKey, null)
        }
        // Rewinds the statement so the second pass steps the same rows again. Without it the next
        // step would return false and the result would be empty.
        _stmt.reset()
        // The loads must run between the two passes so that the lists are full before the second
        // pass attaches them. This one adds messages whose `from` equals the chat jid.
        fetchMessagesFrom(_connection, _collectionIncoming)
        // Adds messages whose `to` equals the chat jid. For example, a message from chat A to chat
        // B lands in A's incoming list here, and also in B's outgoing list as a separate object.
        fetchMessagesTo(_connection, _collectionOutgoing)
        // Adds messages whose `group` column equals the chat jid.
        fetchMessagesGroup(_connection, _collectionGroup)
        // Fills in presence values. fetchPresence writes into the map, where the other three loads
        // append into its lists.
        fetchPresence(_connection, _collectionPresences)
        val _result: MutableList<ChatWithMessages> = mutableListOf<ChatWithMessages>()
        // Second pass: it builds one ChatWithMessages per row and reads the jid again as the key
        // into each map.
        while (_stmt.step()) {
          val _item: ChatWithMessages
          val _tmpChat: Chat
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
          // Any non-zero integer becomes true, so 1 and 2 both give true, 0 gives false, and NULL
          // stays null.
          _tmpIrrelevant = _tmp?.let { it != 0 }
          val _tmpType: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType)
          }
          val _tmpClassTeacher: String?
          if (_stmt.isNull(_columnIndexOfClassTeacher)) {
            _tmpClassTeacher = null
          } else {
            _tmpClassTeacher = _stmt.getText(_columnIndexOfClassTeacher)
          }
          val _tmpSex: String?
          if (_stmt.isNull(_columnIndexOfSex)) {
            _tmpSex = null
          } else {
            _tmpSex = _stmt.getText(_columnIndexOfSex)
          }
          val _tmpUnreadMessagesCount: Int
          // The value is read as a Long and narrowed with toInt, which keeps only the low 32 bits.
          // For example, 4294967297 becomes 1.
          _tmpUnreadMessagesCount = _stmt.getLong(_columnIndexOfUnreadMessagesCount).toInt()
          val _tmpIsKicked: Boolean?
          val _tmp_1: Int?
          if (_stmt.isNull(_columnIndexOfIsKicked)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfIsKicked).toInt()
          }
          _tmpIsKicked = _tmp_1?.let { it != 0 }
          // Arguments follow Chat's constructor order, in which type comes before classTeacher.
          // Reordering the Chat parameters requires changing this call and the one in
          // getChatByJid.
          _tmpChat = Chat(_tmpJid,_tmpName,_tmpShortName,_tmpAvatar,_tmpAvatarBackground,_tmpIrrelevant,_tmpType,_tmpClassTeacher,_tmpSex,_tmpUnreadMessagesCount,_tmpIsKicked)
          val _tmpIncomingCollection: MutableList<ChatMessageWithAuthor>
          val _tmpKey_1: String
          _tmpKey_1 = _stmt.getText(_columnIndexOfJid)
          // getValue throws when a key is missing, but the first pass put a list under every jid
          // these rows return.
          _tmpIncomingCollection = _collectionIncoming.getValue(_tmpKey_1)
          val _tmpOutgoingCollection: MutableList<ChatMessageWithAuthor>
          val _tmpKey_2: String
          _tmpKey_2 = _stmt.getText(_columnIndexOfJid)
          _tmpOutgoingCollection = _collectionOutgoing.getValue(_tmpKey_2)
          val _tmpGroupCollection: MutableList<ChatMessageWithAuthor>
          val _tmpKey_3: String
          _tmpKey_3 = _stmt.getText(_columnIndexOfJid)
          _tmpGroupCollection = _collectionGroup.getValue(_tmpKey_3)
          val _tmpPresence: ChatPresence?
          val _tmpKey_4: String
          _tmpKey_4 = _stmt.getText(_columnIndexOfJid)
          // Uses get rather than getValue because null is a valid value here, meaning no presence
          // row was found.
          _tmpPresence = _collectionPresences.get(_tmpKey_4)
          // ChatWithMessages is built with its no-argument constructor, and its five properties
          // are then assigned one by one.
          _item = ChatWithMessages()
          _item.chat = _tmpChat
          _item.incoming = _tmpIncomingCollection
          _item.outgoing = _tmpOutgoingCollection
          _item.group = _tmpGroupCollection
          _item.presence = _tmpPresence
          _result.add(_item)
        }
        _result
      } finally {
        // The finally block closes the statement on success and when any step above throws,
        // including an exception from a nested loader.
        _stmt.close()
      }
    }
  }

  /**
   * Emits the chats whose jid matches the argument under SQL LIKE, so % and _ in the argument act
   * as wildcards. SQLite's default LIKE also ignores case for ASCII letters, which is why several
   * rows can match and the result is a list. It runs without a transaction and re-emits only when
   * the chats table changes.
   */
  public override fun getChatByJid(jid: String): Flowable<List<Chat>> {
    val _sql: String = "SELECT * FROM chats WHERE jid LIKE ? "
    return createFlowable(__db, false, arrayOf("chats")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The query has one placeholder, so only index 1 is bound.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, jid)
        val _columnIndexOfJid: Int = getColumnIndexOrThrow(_stmt, "jid")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfShortName: Int = getColumnIndexOrThrow(_stmt, "shortName")
        val _columnIndexOfAvatar: Int = getColumnIndexOrThrow(_stmt, "avatar")
        val _columnIndexOfAvatarBackground: Int = getColumnIndexOrThrow(_stmt, "avatarBackground")
        val _columnIndexOfIrrelevant: Int = getColumnIndexOrThrow(_stmt, "irrelevant")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfClassTeacher: Int = getColumnIndexOrThrow(_stmt, "classTeacher")
        val _columnIndexOfSex: Int = getColumnIndexOrThrow(_stmt, "sex")
        val _columnIndexOfUnreadMessagesCount: Int = getColumnIndexOrThrow(_stmt, "unreadMessagesCount")
        val _columnIndexOfIsKicked: Int = getColumnIndexOrThrow(_stmt, "isKicked")
        // Stays empty when nothing matches, so an empty list is emitted rather than nothing.
        val _result: MutableList<Chat> = mutableListOf<Chat>()
        while (_stmt.step()) {
          val _item: Chat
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
          val _tmpType: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType)
          }
          val _tmpClassTeacher: String?
          if (_stmt.isNull(_columnIndexOfClassTeacher)) {
            _tmpClassTeacher = null
          } else {
            _tmpClassTeacher = _stmt.getText(_columnIndexOfClassTeacher)
          }
          val _tmpSex: String?
          if (_stmt.isNull(_columnIndexOfSex)) {
            _tmpSex = null
          } else {
            _tmpSex = _stmt.getText(_columnIndexOfSex)
          }
          val _tmpUnreadMessagesCount: Int
          _tmpUnreadMessagesCount = _stmt.getLong(_columnIndexOfUnreadMessagesCount).toInt()
          val _tmpIsKicked: Boolean?
          val _tmp_1: Int?
          if (_stmt.isNull(_columnIndexOfIsKicked)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfIsKicked).toInt()
          }
          _tmpIsKicked = _tmp_1?.let { it != 0 }
          // Unlike the relation reads, this method builds each Chat directly, with no second pass
          // and no reset.
          _item = Chat(_tmpJid,_tmpName,_tmpShortName,_tmpAvatar,_tmpAvatarBackground,_tmpIrrelevant,_tmpType,_tmpClassTeacher,_tmpSex,_tmpUnreadMessagesCount,_tmpIsKicked)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Loads the chat matching jid under LIKE together with its chat_members rows. The member load
   * runs in the same transaction as the main query, and the Flowable reruns when either table
   * changes.
   */
  public override fun getChatWithMembersByJid(jid: String): Flowable<ChatWithMembers> {
    val _sql: String = "SELECT * FROM chats WHERE jid LIKE ? "
    return createFlowable(__db, true, arrayOf("chat_members","chats")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, jid)
        val _columnIndexOfJid: Int = getColumnIndexOrThrow(_stmt, "jid")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfShortName: Int = getColumnIndexOrThrow(_stmt, "shortName")
        val _columnIndexOfAvatar: Int = getColumnIndexOrThrow(_stmt, "avatar")
        val _columnIndexOfAvatarBackground: Int = getColumnIndexOrThrow(_stmt, "avatarBackground")
        val _columnIndexOfIrrelevant: Int = getColumnIndexOrThrow(_stmt, "irrelevant")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfClassTeacher: Int = getColumnIndexOrThrow(_stmt, "classTeacher")
        val _columnIndexOfSex: Int = getColumnIndexOrThrow(_stmt, "sex")
        val _columnIndexOfUnreadMessagesCount: Int = getColumnIndexOrThrow(_stmt, "unreadMessagesCount")
        val _columnIndexOfIsKicked: Int = getColumnIndexOrThrow(_stmt, "isKicked")
        // Keyed by the jid of every matching row, though only the first row's list is used further
        // down.
        val _collectionMembers: ArrayMap<String, MutableList<ChatMember>> = ArrayMap<String, MutableList<ChatMember>>()
        // First pass over all matches, so members are loaded for every match even though only one
        // is returned.
        while (_stmt.step()) {
          val _key: String = _stmt.getText(_columnIndexOfJid)
          if (!_collectionMembers.containsKey(_key)) {
            _collectionMembers.put(_key, mutableListOf<ChatMember>())
          }
        }
        // Rewinds the statement so the following step call reads the first row again.
        _stmt.reset()
        // Appends to each chat's list the member rows whose chatJid equals that chat's jid.
        fetchChatMembers(_connection, _collectionMembers)
        val _result: ChatWithMembers?
        if (_stmt.step()) {
          val _tmpChat: Chat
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
          val _tmpType: String?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null
          } else {
            _tmpType = _stmt.getText(_columnIndexOfType)
          }
          val _tmpClassTeacher: String?
          if (_stmt.isNull(_columnIndexOfClassTeacher)) {
            _tmpClassTeacher = null
          } else {
            _tmpClassTeacher = _stmt.getText(_columnIndexOfClassTeacher)
          }
          val _tmpSex: String?
          if (_stmt.isNull(_columnIndexOfSex)) {
            _tmpSex = null
          } else {
            _tmpSex = _stmt.getText(_columnIndexOfSex)
          }
          val _tmpUnreadMessagesCount: Int
          _tmpUnreadMessagesCount = _stmt.getLong(_columnIndexOfUnreadMessagesCount).toInt()
          val _tmpIsKicked: Boolean?
          val _tmp_1: Int?
          if (_stmt.isNull(_columnIndexOfIsKicked)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfIsKicked).toInt()
          }
          _tmpIsKicked = _tmp_1?.let { it != 0 }
          _tmpChat = Chat(_tmpJid,_tmpName,_tmpShortName,_tmpAvatar,_tmpAvatarBackground,_tmpIrrelevant,_tmpType,_tmpClassTeacher,_tmpSex,_tmpUnreadMessagesCount,_tmpIsKicked)
          val _tmpMembersCollection: MutableList<ChatMember>
          val _tmpKey_1: String
          _tmpKey_1 = _stmt.getText(_columnIndexOfJid)
          // getValue finds the key, because the first pass added the jid of this same first row.
          _tmpMembersCollection = _collectionMembers.getValue(_tmpKey_1)
          // ChatWithMembers is built empty and then has its chat and members properties assigned.
          _result = ChatWithMembers()
          _result.chat = _tmpChat
          _result.members = _tmpMembersCollection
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
   * Deletes the chats whose jid is in the list and yields the number of rows removed. The SQL runs
   * inside a transaction, not read-only, when the Single is subscribed.
   */
  public override fun delete(jids: List<String>): Single<Int> {
    // The SQL text gets one placeholder per list element, so three jids give "DELETE FROM chats
    // WHERE jid  IN (?,?,?)". The text is fixed here, and the values are bound later inside the
    // lambda.
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM chats WHERE jid  IN (")
    val _inputSize: Int = jids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return createSingle(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binds the jids in list order, starting at 1. A jid listed twice is bound twice, which
        // does not change which rows IN matches.
        for (_item: String in jids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // One step runs the DELETE to completion, since it returns no rows.
        _stmt.step()
        // Asks SQLite on the same connection how many rows the statement just run changed, and
        // that count becomes the Single's value.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Keeps only the chats whose jid is in the list and deletes all others. It runs on the calling
   * thread, in a transaction, and reports no count.
   */
  public override fun deleteOthers(jids: List<String>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    // NOT IN inverts delete's filter: with jids [A, B] and stored chats A, B and C, only C is
    // removed.
    _stringBuilder.append("DELETE FROM chats WHERE jid NOT IN (")
    val _inputSize: Int = jids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: String in jids) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // Executes the DELETE. No result is read, since the method returns Unit.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Appends to each key's list the contacts whose jid equals that key. The message loaders call it
   * with keys taken from message `from` values, which become each message's author list.
   */
  private fun fetchContacts(_connection: SQLiteConnection, _map: ArrayMap<String, MutableList<Contact>>) {
    // An empty map means there are no keys to look up, so no query is prepared.
    if (_map.isEmpty()) return
    // Large key sets are fetched in chunks to stay under SQLite's bound-parameter limit
    if (_map.size > 999) {
      // The chunks re-enter this method, and each one takes the small-map path below. The true
      // flag marks the values as lists that the chunk maps share with this map, so rows appended
      // during a chunk land in the caller's lists.
      recursiveFetchArrayMap(_map, true) { _tmpMap ->
        fetchContacts(_connection, _tmpMap)
      }
      return
    }
    // Columns are named explicitly in the SELECT, which is what lets the fixed indexes below refer
    // to positions in this list.
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `jid`,`name`,`shortName`,`avatar`,`avatarBackground`,`irrelevant`,`classTeacher`,`type`,`sex`,`isCloseContact`,`isKicked`,`unreadMessagesCount`,`isClassTeacher` FROM `contacts` WHERE `jid` IN (")
    val _inputSize: Int = _map.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    // Keys are bound in map iteration order, which has no effect on the result because IN matches
    // regardless of order.
    for (_item: String in _map.keys) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      // If the key column cannot be found, the method returns and leaves every list empty. The
      // return sits inside try, so finally still closes the statement.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "jid")
      if (_itemKeyIndex == -1) {
        return
      }
      // The hard-coded positions follow the SELECT list above. Here classTeacher is at 6 and type
      // at 7, the reverse of the chats table order, so editing the column list requires editing
      // these numbers.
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
        // Rows whose key text is not exactly a map key are skipped, so only contacts for requested
        // jids are added.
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
          // The Contact constructor takes eleven values. unreadMessagesCount and isClassTeacher
          // are not among them and are assigned as properties afterwards.
          _item_1 = Contact(_tmpJid,_tmpName,_tmpShortName,_tmpAvatar,_tmpAvatarBackground,_tmpIrrelevant,_tmpClassTeacher,_tmpType,_tmpSex,_tmpIsCloseContact,_tmpIsKicked)
          _item_1.unreadMessagesCount = _stmt.getLong(_columnIndexOfUnreadMessagesCount).toInt()
          // isClassTeacher is a non-null Boolean read without a NULL check, and any non-zero value
          // becomes true.
          _item_1.isClassTeacher = _stmt.getLong(_columnIndexOfIsClassTeacher).toInt() != 0
          // When several contact rows share a jid, all of them are appended to that jid's list.
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Keys are message ids. Each message's list receives the stashed_messages rows whose own id
   * equals that message id, which is zero or more entries per message.
   */
  private fun fetchStashedMessages(_connection: SQLiteConnection, _map: ArrayMap<String, MutableList<StashedMessage>>) {
    if (_map.isEmpty()) return
    if (_map.size > 999) {
      recursiveFetchArrayMap(_map, true) { _tmpMap ->
        fetchStashedMessages(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `id`,`createdDateTime` FROM `stashed_messages` WHERE `id` IN (")
    val _inputSize: Int = _map.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (_item: String in _map.keys) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      // The key column is id at position 0. If it is not found the lists stay empty, and finally
      // still closes the statement.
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
          // createdDateTime is nullable, and NULL is kept as null instead of being read as a
          // number.
          val _tmpCreatedDateTime: Long?
          if (_stmt.isNull(_columnIndexOfCreatedDateTime)) {
            _tmpCreatedDateTime = null
          } else {
            _tmpCreatedDateTime = _stmt.getLong(_columnIndexOfCreatedDateTime)
          }
          // The built entry is appended to the list of the message whose id matched.
          _item_1 = StashedMessage(_tmpId,_tmpCreatedDateTime)
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Keys are message ids. The loader appends the messages whose destinationMessageId equals a key,
   * which makes them that message's responses. These are plain ChatMessage objects, so nesting
   * stops at this level and responses carry no authors or responses of their own.
   */
  private fun fetchChatMessages(_connection: SQLiteConnection, _map: ArrayMap<String, MutableList<ChatMessage>>) {
    if (_map.isEmpty()) return
    if (_map.size > 999) {
      recursiveFetchArrayMap(_map, true) { _tmpMap ->
        fetchChatMessages(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    // The column list matches the one in the three message loaders below, and index positions 0 to
    // 12 follow it.
    _stringBuilder.append("SELECT `id`,`extId`,`group`,`from`,`to`,`createdDateTime`,`isViewed`,`text`,`isSystem`,`updatedDateTime`,`destinationMessageId`,`isOutgoing`,`sentState` FROM `messages` WHERE `destinationMessageId` IN (")
    val _inputSize: Int = _map.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (_item: String in _map.keys) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      // The key column is destinationMessageId, at position 10 in the SELECT list.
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
        // The key column is nullable here, so rows with a NULL destinationMessageId are skipped
        // before the map lookup.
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
            // The thirteen arguments follow ChatMessage's constructor order, which is the same as
            // the SELECT list.
            _item_1 = ChatMessage(_tmpId,_tmpExtId,_tmpGroup,_tmpFrom,_tmpTo,_tmpCreatedDateTime,_tmpIsViewed,_tmpText,_tmpIsSystem,_tmpUpdatedDateTime,_tmpDestinationMessageId,_tmpIsOutgoing,_tmpSentState)
            _tmpRelation.add(_item_1)
          }
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Appends to each key's list the messages whose `from` equals that key, each wrapped with its
   * authors, stashed entries and responses. It repeats the parent's two-pass scheme: the first
   * pass collects child keys, the statement is reset, three child loads run, and the second pass
   * assembles the items.
   */
  private fun fetchMessagesFrom(_connection: SQLiteConnection, _map: ArrayMap<String, MutableList<ChatMessageWithAuthor>>) {
    if (_map.isEmpty()) return
    if (_map.size > 999) {
      recursiveFetchArrayMap(_map, true) { _tmpMap ->
        fetchMessagesFrom(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    // Selects messages by `from`. The sibling loaders differ from this one only in this WHERE
    // column and in the key column looked up below.
    _stringBuilder.append("SELECT `id`,`extId`,`group`,`from`,`to`,`createdDateTime`,`isViewed`,`text`,`isSystem`,`updatedDateTime`,`destinationMessageId`,`isOutgoing`,`sentState` FROM `messages` WHERE `from` IN (")
    val _inputSize: Int = _map.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (_item: String in _map.keys) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      // Resolves to position 3, the same index as _columnIndexOfFrom, so the key and the `from`
      // field are read from one column.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "from")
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
      // Authors are keyed by each message's `from`. Stashed entries and responses are keyed by
      // each message's id.
      val _collectionAuthor: ArrayMap<String, MutableList<Contact>> = ArrayMap<String, MutableList<Contact>>()
      val _collectionStashedMessages: ArrayMap<String, MutableList<StashedMessage>> = ArrayMap<String, MutableList<StashedMessage>>()
      val _collectionResponses: ArrayMap<String, MutableList<ChatMessage>> = ArrayMap<String, MutableList<ChatMessage>>()
      // First pass: it creates an empty list for each distinct author and message id, so that
      // getValue in the second pass cannot miss.
      while (_stmt.step()) {
        val _key: String?
        if (_stmt.isNull(_columnIndexOfFrom)) {
          _key = null
        } else {
          _key = _stmt.getText(_columnIndexOfFrom)
        }
        // A NULL `from` registers no author key. The second pass gives such messages a fresh empty
        // author list instead.
        if (_key != null) {
          if (!_collectionAuthor.containsKey(_key)) {
            _collectionAuthor.put(_key, mutableListOf<Contact>())
          }
        }
        val _key_1: String
        _key_1 = _stmt.getText(_columnIndexOfId)
        // id is read without a null check. The guard keeps a single list per id if the same id
        // appears on two rows.
        if (!_collectionStashedMessages.containsKey(_key_1)) {
          _collectionStashedMessages.put(_key_1, mutableListOf<StashedMessage>())
        }
        val _key_2: String
        _key_2 = _stmt.getText(_columnIndexOfId)
        if (!_collectionResponses.containsKey(_key_2)) {
          _collectionResponses.put(_key_2, mutableListOf<ChatMessage>())
        }
      }
      // Rewinds the statement so the second pass reads the same messages after the child loads.
      _stmt.reset()
      // The three child loads fill the lists created above. They must run before the second pass
      // reads those lists.
      fetchContacts(_connection, _collectionAuthor)
      fetchStashedMessages(_connection, _collectionStashedMessages)
      fetchChatMessages(_connection, _collectionResponses)
      // Second pass: each row whose key maps to a requested chat becomes one ChatMessageWithAuthor
      // in that chat's list.
      while (_stmt.step()) {
        val _tmpKey: String?
        if (_stmt.isNull(_itemKeyIndex)) {
          _tmpKey = null
        } else {
          _tmpKey = _stmt.getText(_itemKeyIndex)
        }
        if (_tmpKey != null) {
          // A NULL key, or a key that is not exactly a map key, skips the row.
          val _tmpRelation: MutableList<ChatMessageWithAuthor>? = _map[_tmpKey]
          if (_tmpRelation != null) {
            val _item_1: ChatMessageWithAuthor
            val _tmpMessage: ChatMessage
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
            _tmpMessage = ChatMessage(_tmpId,_tmpExtId,_tmpGroup,_tmpFrom,_tmpTo,_tmpCreatedDateTime,_tmpIsViewed,_tmpText,_tmpIsSystem,_tmpUpdatedDateTime,_tmpDestinationMessageId,_tmpIsOutgoing,_tmpSentState)
            val _tmpAuthorCollection: MutableList<Contact>
            val _tmpKey_1: String?
            if (_stmt.isNull(_columnIndexOfFrom)) {
              _tmpKey_1 = null
            } else {
              _tmpKey_1 = _stmt.getText(_columnIndexOfFrom)
            }
            // A message with a NULL `from` gets its own new empty list, which is not shared with
            // any other message.
            if (_tmpKey_1 != null) {
              // The list comes from the author map, so two messages from the same sender hold the
              // same list object, and changing one message's authors changes the other's.
              _tmpAuthorCollection = _collectionAuthor.getValue(_tmpKey_1)
            } else {
              _tmpAuthorCollection = mutableListOf()
            }
            val _tmpStashedMessagesCollection: MutableList<StashedMessage>
            val _tmpKey_2: String
            _tmpKey_2 = _stmt.getText(_columnIndexOfId)
            // getValue finds the key because the first pass registered every message id. Each
            // message gets its own list.
            _tmpStashedMessagesCollection = _collectionStashedMessages.getValue(_tmpKey_2)
            val _tmpResponsesCollection: MutableList<ChatMessage>
            val _tmpKey_3: String
            _tmpKey_3 = _stmt.getText(_columnIndexOfId)
            _tmpResponsesCollection = _collectionResponses.getValue(_tmpKey_3)
            // Bundles the message with its author, stashed and response lists. The item is then
            // appended to the list of the chat whose key matched.
            _item_1 = ChatMessageWithAuthor(_tmpMessage,_tmpAuthorCollection,_tmpStashedMessagesCollection,_tmpResponsesCollection)
            _tmpRelation.add(_item_1)
          }
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Same pipeline as fetchMessagesFrom, but it matches messages whose `to` equals a key. Authors
   * are still keyed by `from`, not by the `to` value that matched the chat.
   */
  private fun fetchMessagesTo(_connection: SQLiteConnection, _map: ArrayMap<String, MutableList<ChatMessageWithAuthor>>) {
    if (_map.isEmpty()) return
    if (_map.size > 999) {
      recursiveFetchArrayMap(_map, true) { _tmpMap ->
        fetchMessagesTo(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    // Only the WHERE column differs from the query in fetchMessagesFrom.
    _stringBuilder.append("SELECT `id`,`extId`,`group`,`from`,`to`,`createdDateTime`,`isViewed`,`text`,`isSystem`,`updatedDateTime`,`destinationMessageId`,`isOutgoing`,`sentState` FROM `messages` WHERE `to` IN (")
    val _inputSize: Int = _map.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (_item: String in _map.keys) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      // The key column is `to`, at position 4.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "to")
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
      val _collectionAuthor: ArrayMap<String, MutableList<Contact>> = ArrayMap<String, MutableList<Contact>>()
      val _collectionStashedMessages: ArrayMap<String, MutableList<StashedMessage>> = ArrayMap<String, MutableList<StashedMessage>>()
      val _collectionResponses: ArrayMap<String, MutableList<ChatMessage>> = ArrayMap<String, MutableList<ChatMessage>>()
      // First pass: author keys come from `from`, as in fetchMessagesFrom, even though rows were
      // selected by `to`.
      while (_stmt.step()) {
        val _key: String?
        if (_stmt.isNull(_columnIndexOfFrom)) {
          _key = null
        } else {
          _key = _stmt.getText(_columnIndexOfFrom)
        }
        if (_key != null) {
          if (!_collectionAuthor.containsKey(_key)) {
            _collectionAuthor.put(_key, mutableListOf<Contact>())
          }
        }
        val _key_1: String
        _key_1 = _stmt.getText(_columnIndexOfId)
        if (!_collectionStashedMessages.containsKey(_key_1)) {
          _collectionStashedMessages.put(_key_1, mutableListOf<StashedMessage>())
        }
        val _key_2: String
        _key_2 = _stmt.getText(_columnIndexOfId)
        if (!_collectionResponses.containsKey(_key_2)) {
          _collectionResponses.put(_key_2, mutableListOf<ChatMessage>())
        }
      }
      // Rewinds the statement for the second pass once the key maps are complete.
      _stmt.reset()
      // The child loads fill the author, stashed and response lists before the second pass
      // attaches them.
      fetchContacts(_connection, _collectionAuthor)
      fetchStashedMessages(_connection, _collectionStashedMessages)
      fetchChatMessages(_connection, _collectionResponses)
      // Second pass: rows are grouped under their `to` value.
      while (_stmt.step()) {
        val _tmpKey: String?
        if (_stmt.isNull(_itemKeyIndex)) {
          _tmpKey = null
        } else {
          _tmpKey = _stmt.getText(_itemKeyIndex)
        }
        if (_tmpKey != null) {
          val _tmpRelation: MutableList<ChatMessageWithAuthor>? = _map[_tmpKey]
          if (_tmpRelation != null) {
            val _item_1: ChatMessageWithAuthor
            val _tmpMessage: ChatMessage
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
            _tmpMessage = ChatMessage(_tmpId,_tmpExtId,_tmpGroup,_tmpFrom,_tmpTo,_tmpCreatedDateTime,_tmpIsViewed,_tmpText,_tmpIsSystem,_tmpUpdatedDateTime,_tmpDestinationMessageId,_tmpIsOutgoing,_tmpSentState)
            val _tmpAuthorCollection: MutableList<Contact>
            val _tmpKey_1: String?
            if (_stmt.isNull(_columnIndexOfFrom)) {
              _tmpKey_1 = null
            } else {
              _tmpKey_1 = _stmt.getText(_columnIndexOfFrom)
            }
            if (_tmpKey_1 != null) {
              // Messages sent by one `from` share one author list here, as in fetchMessagesFrom.
              _tmpAuthorCollection = _collectionAuthor.getValue(_tmpKey_1)
            } else {
              _tmpAuthorCollection = mutableListOf()
            }
            val _tmpStashedMessagesCollection: MutableList<StashedMessage>
            val _tmpKey_2: String
            _tmpKey_2 = _stmt.getText(_columnIndexOfId)
            _tmpStashedMessagesCollection = _collectionStashedMessages.getValue(_tmpKey_2)
            val _tmpResponsesCollection: MutableList<ChatMessage>
            val _tmpKey_3: String
            _tmpKey_3 = _stmt.getText(_columnIndexOfId)
            _tmpResponsesCollection = _collectionResponses.getValue(_tmpKey_3)
            _item_1 = ChatMessageWithAuthor(_tmpMessage,_tmpAuthorCollection,_tmpStashedMessagesCollection,_tmpResponsesCollection)
            // The item is appended to the list of the chat whose jid equals the message's `to`.
            _tmpRelation.add(_item_1)
          }
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Same pipeline again, but it matches messages whose `group` equals a key. Authors are still
   * keyed by `from`.
   */
  private fun fetchMessagesGroup(_connection: SQLiteConnection, _map: ArrayMap<String, MutableList<ChatMessageWithAuthor>>) {
    if (_map.isEmpty()) return
    if (_map.size > 999) {
      recursiveFetchArrayMap(_map, true) { _tmpMap ->
        fetchMessagesGroup(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    // Only the WHERE column, `group`, differs from the other two message loaders.
    _stringBuilder.append("SELECT `id`,`extId`,`group`,`from`,`to`,`createdDateTime`,`isViewed`,`text`,`isSystem`,`updatedDateTime`,`destinationMessageId`,`isOutgoing`,`sentState` FROM `messages` WHERE `group` IN (")
    val _inputSize: Int = _map.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (_item: String in _map.keys) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      // The key column is `group`, at position 2.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "group")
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
      val _collectionAuthor: ArrayMap<String, MutableList<Contact>> = ArrayMap<String, MutableList<Contact>>()
      val _collectionStashedMessages: ArrayMap<String, MutableList<StashedMessage>> = ArrayMap<String, MutableList<StashedMessage>>()
      val _collectionResponses: ArrayMap<String, MutableList<ChatMessage>> = ArrayMap<String, MutableList<ChatMessage>>()
      // First pass: it collects author keys from `from` and ids for stashed entries and responses.
      while (_stmt.step()) {
        val _key: String?
        if (_stmt.isNull(_columnIndexOfFrom)) {
          _key = null
        } else {
          _key = _stmt.getText(_columnIndexOfFrom)
        }
        if (_key != null) {
          if (!_collectionAuthor.containsKey(_key)) {
            _collectionAuthor.put(_key, mutableListOf<Contact>())
          }
        }
        val _key_1: String
        _key_1 = _stmt.getText(_columnIndexOfId)
        if (!_collectionStashedMessages.containsKey(_key_1)) {
          _collectionStashedMessages.put(_key_1, mutableListOf<StashedMessage>())
        }
        val _key_2: String
        _key_2 = _stmt.getText(_columnIndexOfId)
        if (!_collectionResponses.containsKey(_key_2)) {
          _collectionResponses.put(_key_2, mutableListOf<ChatMessage>())
        }
      }
      // Rewinds the statement for the second pass once the key maps are complete.
      _stmt.reset()
      // The child loads run before the second pass so the shared lists are filled when they are
      // attached.
      fetchContacts(_connection, _collectionAuthor)
      fetchStashedMessages(_connection, _collectionStashedMessages)
      fetchChatMessages(_connection, _collectionResponses)
      // Second pass: messages are grouped under their `group` value.
      while (_stmt.step()) {
        val _tmpKey: String?
        if (_stmt.isNull(_itemKeyIndex)) {
          _tmpKey = null
        } else {
          _tmpKey = _stmt.getText(_itemKeyIndex)
        }
        if (_tmpKey != null) {
          val _tmpRelation: MutableList<ChatMessageWithAuthor>? = _map[_tmpKey]
          if (_tmpRelation != null) {
            val _item_1: ChatMessageWithAuthor
            val _tmpMessage: ChatMessage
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
            _tmpMessage = ChatMessage(_tmpId,_tmpExtId,_tmpGroup,_tmpFrom,_tmpTo,_tmpCreatedDateTime,_tmpIsViewed,_tmpText,_tmpIsSystem,_tmpUpdatedDateTime,_tmpDestinationMessageId,_tmpIsOutgoing,_tmpSentState)
            val _tmpAuthorCollection: MutableList<Contact>
            val _tmpKey_1: String?
            if (_stmt.isNull(_columnIndexOfFrom)) {
              _tmpKey_1 = null
            } else {
              _tmpKey_1 = _stmt.getText(_columnIndexOfFrom)
            }
            if (_tmpKey_1 != null) {
              _tmpAuthorCollection = _collectionAuthor.getValue(_tmpKey_1)
            } else {
              _tmpAuthorCollection = mutableListOf()
            }
            val _tmpStashedMessagesCollection: MutableList<StashedMessage>
            val _tmpKey_2: String
            _tmpKey_2 = _stmt.getText(_columnIndexOfId)
            _tmpStashedMessagesCollection = _collectionStashedMessages.getValue(_tmpKey_2)
            val _tmpResponsesCollection: MutableList<ChatMessage>
            val _tmpKey_3: String
            _tmpKey_3 = _stmt.getText(_columnIndexOfId)
            _tmpResponsesCollection = _collectionResponses.getValue(_tmpKey_3)
            _item_1 = ChatMessageWithAuthor(_tmpMessage,_tmpAuthorCollection,_tmpStashedMessagesCollection,_tmpResponsesCollection)
            // The item is appended to the list of the chat whose jid equals the message's `group`.
            _tmpRelation.add(_item_1)
          }
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Writes one ChatPresence per key into the map, replacing the null placeholder the caller
   * stored. Keys without a presence row keep null.
   */
  private fun fetchPresence(_connection: SQLiteConnection, _map: ArrayMap<String, ChatPresence?>) {
    if (_map.isEmpty()) return
    if (_map.size > 999) {
      // False marks the values as single objects that get replaced, not lists that get appended
      // to, so the library copies each chunk's results back into this map.
      recursiveFetchArrayMap(_map, false) { _tmpMap ->
        fetchPresence(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `jid`,`presence` FROM `presence` WHERE `jid` IN (")
    val _inputSize: Int = _map.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (_item: String in _map.keys) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      // The key column is jid, at position 0. If it is missing the map keeps its null
      // placeholders.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "jid")
      if (_itemKeyIndex == -1) {
        return
      }
      val _columnIndexOfJid: Int = 0
      val _columnIndexOfPresence: Int = 1
      while (_stmt.step()) {
        val _tmpKey: String
        _tmpKey = _stmt.getText(_itemKeyIndex)
        // There are no lists to look up here, and values may be null, so membership is tested with
        // containsKey.
        if (_map.containsKey(_tmpKey)) {
          val _item_1: ChatPresence
          val _tmpJid: String
          _tmpJid = _stmt.getText(_columnIndexOfJid)
          val _tmpPresence: String?
          if (_stmt.isNull(_columnIndexOfPresence)) {
            _tmpPresence = null
          } else {
            _tmpPresence = _stmt.getText(_columnIndexOfPresence)
          }
          _item_1 = ChatPresence(_tmpJid,_tmpPresence)
          val _key: String = _stmt.getText(_itemKeyIndex)
          // put overwrites the placeholder. If several presence rows shared one jid, the last one
          // read would be the one kept.
          _map.put(_key, _item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Appends to each chat jid's list the chat_members rows whose chatJid equals that key. Only
   * getChatWithMembersByJid calls it.
   */
  private fun fetchChatMembers(_connection: SQLiteConnection, _map: ArrayMap<String, MutableList<ChatMember>>) {
    if (_map.isEmpty()) return
    if (_map.size > 999) {
      recursiveFetchArrayMap(_map, true) { _tmpMap ->
        fetchChatMembers(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `chatJid`,`memberJid` FROM `chat_members` WHERE `chatJid` IN (")
    val _inputSize: Int = _map.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (_item: String in _map.keys) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      // The key column is chatJid, at position 0. If it is missing the member lists stay empty.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "chatJid")
      if (_itemKeyIndex == -1) {
        return
      }
      val _columnIndexOfChatJid: Int = 0
      val _columnIndexOfMemberJid: Int = 1
      while (_stmt.step()) {
        val _tmpKey: String
        _tmpKey = _stmt.getText(_itemKeyIndex)
        // Rows whose chatJid is not exactly a map key are skipped.
        val _tmpRelation: MutableList<ChatMember>? = _map[_tmpKey]
        if (_tmpRelation != null) {
          val _item_1: ChatMember
          val _tmpChatJid: String
          _tmpChatJid = _stmt.getText(_columnIndexOfChatJid)
          val _tmpMemberJid: String
          _tmpMemberJid = _stmt.getText(_columnIndexOfMemberJid)
          // Both columns are read without null checks and passed to ChatMember in SELECT order.
          _item_1 = ChatMember(_tmpChatJid,_tmpMemberJid)
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Companion read by Room to learn which type converters this class needs.
   */
  public companion object {
    /**
     * The list is empty, since every column here maps directly to a text or integer binding.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
