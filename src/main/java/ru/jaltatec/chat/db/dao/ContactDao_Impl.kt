/*
 * Implements ContactDao on a Room database. A single insert path writes Contact rows into the
 * contacts table. Several reactive readers turn rows back into Contact or ContactWithPresence
 * objects, reading contacts alone, joined with chat_members, or also matched to presence. Each
 * reader is a Room Flowable that registers the tables it reads and reruns its whole query when any
 * of them is invalidated, so subscribers get a fresh full result, not deltas. Every reader decodes
 * a row the same way, and the presence reader adds a two-pass scan that batches presence lookups
 * through a private helper.
 */
package ru.jaltatec.chat.db.dao

import androidx.collection.ArrayMap
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RxRoom.Companion.createFlowable
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.recursiveFetchArrayMap
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import io.reactivex.Flowable
import kotlin.reflect.KClass
import ru.jaltatec.chat.data.ContactWithPresence
import ru.jaltatec.chat.db.entity.ChatPresence
import ru.jaltatec.chat.db.entity.Contact

/**
 * Holds only the database handle and one prebuilt insert adapter. No query results are cached
 * between calls, because each Flowable rerun reads afresh from the database.
 */
class ContactDao_Impl(
  __db: RoomDatabase,
) : ContactDao {
  /**
   * Database that the insert and every query run against. It is handed to performBlocking and
   * createFlowable, which take connections from it and watch its tables for invalidation.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every store call. It owns both the INSERT text and the
   * per-entity binding, so the column list and the bind indexes must be changed together.
   */
  private val __insertAdapterOfContact: EntityInsertAdapter<Contact>

  init {
    this.__db = __db
    this.__insertAdapterOfContact = object : EntityInsertAdapter<Contact>() {
      // With OR IGNORE, a row that violates a primary-key or uniqueness constraint is skipped
      // instead of failing the batch, so store never overwrites an existing contact. The thirteen
      // placeholders are filled by bind in the same order as the column list.
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `contacts` (`jid`,`name`,`shortName`,`avatar`,`avatarBackground`,`irrelevant`,`classTeacher`,`type`,`sex`,`isCloseContact`,`isKicked`,`unreadMessagesCount`,`isClassTeacher`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Fills placeholders 1 to 13 in column-list order. Absent strings become SQL NULL. Nullable
      // Boolean flags become NULL, 1 or 0, so all three states survive a round trip; for example
      // isKicked = false binds 0 at index 11, while isKicked = null binds NULL there.
      protected override fun bind(statement: SQLiteStatement, entity: Contact) {
        // jid is bound with no null branch because the entity property is non-nullable.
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
        val _tmp: Int?
        val _tmpIrrelevant: Boolean? = entity.irrelevant
        // Tri-state encoding of irrelevant: true gives 1, false gives 0, and null stays null,
        // which the next step binds as NULL at placeholder 6.
        _tmp = if (_tmpIrrelevant == null) {
          null
        } else {
          if (_tmpIrrelevant) 1 else 0
        }
        if (_tmp == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmp.toLong())
        }
        val _tmpClassTeacher: String? = entity.classTeacher
        if (_tmpClassTeacher == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpClassTeacher)
        }
        val _tmpType: String? = entity.type
        if (_tmpType == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpType)
        }
        val _tmpSex: String? = entity.sex
        if (_tmpSex == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpSex)
        }
        val _tmp_1: Int?
        val _tmpIsCloseContact: Boolean? = entity.isCloseContact
        // Same tri-state encoding for isCloseContact, bound at placeholder 10.
        _tmp_1 = if (_tmpIsCloseContact == null) {
          null
        } else {
          if (_tmpIsCloseContact) 1 else 0
        }
        if (_tmp_1 == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmp_1.toLong())
        }
        val _tmp_2: Int?
        val _tmpIsKicked: Boolean? = entity.isKicked
        // Same tri-state encoding for isKicked, bound at placeholder 11.
        _tmp_2 = if (_tmpIsKicked == null) {
          null
        } else {
          if (_tmpIsKicked) 1 else 0
        }
        if (_tmp_2 == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmp_2.toLong())
        }
        // unreadMessagesCount is a non-null Int widened to Long for binding, so this column never
        // receives NULL from this adapter.
        statement.bindLong(12, entity.unreadMessagesCount.toLong())
        // isClassTeacher is a plain Boolean, so it is always stored as 1 or 0 and never as NULL.
        val _tmp_3: Int = if (entity.isClassTeacher) 1 else 0
        statement.bindLong(13, _tmp_3.toLong())
      }
    }
  }

  /**
   * Inserts the whole list inside one write transaction on the calling thread, blocking until it
   * finishes. It returns one row id per input, in input order. Rows skipped by OR IGNORE are
   * reported as -1, which lets a caller tell which contacts already existed. An empty list
   * performs no inserts and returns an empty list.
   */
  public override fun store(contacts: List<Contact>): List<Long> = performBlocking(__db, false,
      true) { _connection ->
    return@performBlocking __insertAdapterOfContact.insertAndReturnIdsList(_connection, contacts)
  }

  /**
   * Emits every contact row, unfiltered. The query has no ORDER BY, so order is whatever SQLite
   * returns. It emits again after any write that invalidates contacts, and an empty table yields
   * an empty list rather than no emission.
   */
  public override val all: Flowable<List<Contact>> get() {
    val _sql: String = "SELECT * FROM contacts"
    // The false argument runs the read without an explicit transaction, which suffices for a
    // single statement. The table array is what Room watches to decide when to rerun this block.
    return createFlowable(__db, false, arrayOf<String>("contacts"), { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // try/finally closes the prepared statement even if a column lookup or a row decode throws.
      try {
        // Positions are resolved by name because SELECT * gives no fixed column order. A renamed
        // or missing column throws here before any row is read.
        val _columnIndexOfJid: Int = getColumnIndexOrThrow(_stmt, "jid")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfShortName: Int = getColumnIndexOrThrow(_stmt, "shortName")
        val _columnIndexOfAvatar: Int = getColumnIndexOrThrow(_stmt, "avatar")
        val _columnIndexOfAvatarBackground: Int = getColumnIndexOrThrow(_stmt, "avatarBackground")
        val _columnIndexOfIrrelevant: Int = getColumnIndexOrThrow(_stmt, "irrelevant")
        val _columnIndexOfClassTeacher: Int = getColumnIndexOrThrow(_stmt, "classTeacher")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfSex: Int = getColumnIndexOrThrow(_stmt, "sex")
        val _columnIndexOfIsCloseContact: Int = getColumnIndexOrThrow(_stmt, "isCloseContact")
        val _columnIndexOfIsKicked: Int = getColumnIndexOrThrow(_stmt, "isKicked")
        val _columnIndexOfUnreadMessagesCount: Int = getColumnIndexOrThrow(_stmt,
            "unreadMessagesCount")
        val _columnIndexOfIsClassTeacher: Int = getColumnIndexOrThrow(_stmt, "isClassTeacher")
        val _result: MutableList<Contact> = mutableListOf()
        // Each step advances one row, and the loop ends when step returns false. A table with zero
        // rows therefore leaves _result empty.
        while (_stmt.step()) {
          val _item: Contact
          val _tmpJid: String
          // jid is read without an isNull check and is treated as never NULL.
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
          // Any nonzero integer decodes as true. A stored 2 reads back as true, 0 as false, and
          // NULL as null.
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
          // Only eleven columns go through Contact's constructor. unreadMessagesCount and
          // isClassTeacher are assigned as properties right after construction.
          _item =
              Contact(_tmpJid,_tmpName,_tmpShortName,_tmpAvatar,_tmpAvatarBackground,_tmpIrrelevant,_tmpClassTeacher,_tmpType,_tmpSex,_tmpIsCloseContact,_tmpIsKicked)
          // Read with no NULL check. The 64-bit value is narrowed with toInt, which wraps anything
          // outside Int range.
          _item.unreadMessagesCount = _stmt.getLong(_columnIndexOfUnreadMessagesCount).toInt()
          val _tmpIsClassTeacher: Boolean
          val _tmp_3: Int
          // Decoded like the nullable flags but with no null branch, since isClassTeacher is
          // non-nullable: nonzero means true.
          _tmp_3 = _stmt.getLong(_columnIndexOfIsClassTeacher).toInt()
          _tmpIsClassTeacher = _tmp_3 != 0
          _item.isClassTeacher = _tmpIsClassTeacher
          _result.add(_item)
        }
        // The finished list is handed to the Flowable as one emission, and each rerun builds a
        // brand-new list.
        return@createFlowable _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Uses the same row mapping as all, restricted to rows whose isCloseContact equals 1. Rows
   * holding NULL or 0 are excluded. Because SQL compares the stored integer, a row holding 2 is
   * also excluded, even though the mapper would read 2 as true.
   */
  public override fun getClose(): Flowable<List<Contact>> {
    val _sql: String = "SELECT * FROM contacts WHERE isCloseContact = 1"
    // Only contacts is watched, so any write to that table, including one that changes
    // isCloseContact, triggers a rerun.
    return createFlowable(__db, false, arrayOf<String>("contacts"), { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfJid: Int = getColumnIndexOrThrow(_stmt, "jid")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfShortName: Int = getColumnIndexOrThrow(_stmt, "shortName")
        val _columnIndexOfAvatar: Int = getColumnIndexOrThrow(_stmt, "avatar")
        val _columnIndexOfAvatarBackground: Int = getColumnIndexOrThrow(_stmt, "avatarBackground")
        val _columnIndexOfIrrelevant: Int = getColumnIndexOrThrow(_stmt, "irrelevant")
        val _columnIndexOfClassTeacher: Int = getColumnIndexOrThrow(_stmt, "classTeacher")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfSex: Int = getColumnIndexOrThrow(_stmt, "sex")
        val _columnIndexOfIsCloseContact: Int = getColumnIndexOrThrow(_stmt, "isCloseContact")
        val _columnIndexOfIsKicked: Int = getColumnIndexOrThrow(_stmt, "isKicked")
        val _columnIndexOfUnreadMessagesCount: Int = getColumnIndexOrThrow(_stmt,
            "unreadMessagesCount")
        val _columnIndexOfIsClassTeacher: Int = getColumnIndexOrThrow(_stmt, "isClassTeacher")
        val _result: MutableList<Contact> = mutableListOf()
        // The row decoding below repeats the mapping used by all. A change to Contact's columns
        // has to be made in every reader in this class and in the insert adapter.
        while (_stmt.step()) {
          val _item: Contact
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
          _item =
              Contact(_tmpJid,_tmpName,_tmpShortName,_tmpAvatar,_tmpAvatarBackground,_tmpIrrelevant,_tmpClassTeacher,_tmpType,_tmpSex,_tmpIsCloseContact,_tmpIsKicked)
          _item.unreadMessagesCount = _stmt.getLong(_columnIndexOfUnreadMessagesCount).toInt()
          val _tmpIsClassTeacher: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsClassTeacher).toInt()
          _tmpIsClassTeacher = _tmp_3 != 0
          _item.isClassTeacher = _tmpIsClassTeacher
          _result.add(_item)
        }
        return@createFlowable _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Emits the contact whose jid matches and re-queries on each contacts invalidation. When no row
   * matches, the block produces null; RxJava streams cannot carry null items, so that run emits
   * nothing rather than an empty value.
   */
  public override fun getContactByJid(jid: String): Flowable<Contact> {
    val _sql: String = "SELECT * FROM contacts WHERE jid = ? "
    return createFlowable(__db, false, arrayOf<String>("contacts"), { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite parameters are 1-based, so the single ? takes index 1.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, jid)
        val _columnIndexOfJid: Int = getColumnIndexOrThrow(_stmt, "jid")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfShortName: Int = getColumnIndexOrThrow(_stmt, "shortName")
        val _columnIndexOfAvatar: Int = getColumnIndexOrThrow(_stmt, "avatar")
        val _columnIndexOfAvatarBackground: Int = getColumnIndexOrThrow(_stmt, "avatarBackground")
        val _columnIndexOfIrrelevant: Int = getColumnIndexOrThrow(_stmt, "irrelevant")
        val _columnIndexOfClassTeacher: Int = getColumnIndexOrThrow(_stmt, "classTeacher")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfSex: Int = getColumnIndexOrThrow(_stmt, "sex")
        val _columnIndexOfIsCloseContact: Int = getColumnIndexOrThrow(_stmt, "isCloseContact")
        val _columnIndexOfIsKicked: Int = getColumnIndexOrThrow(_stmt, "isKicked")
        val _columnIndexOfUnreadMessagesCount: Int = getColumnIndexOrThrow(_stmt,
            "unreadMessagesCount")
        val _columnIndexOfIsClassTeacher: Int = getColumnIndexOrThrow(_stmt, "isClassTeacher")
        val _result: Contact?
        if (_stmt.step()) {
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
          _result =
              Contact(_tmpJid,_tmpName,_tmpShortName,_tmpAvatar,_tmpAvatarBackground,_tmpIrrelevant,_tmpClassTeacher,_tmpType,_tmpSex,_tmpIsCloseContact,_tmpIsKicked)
          _result.unreadMessagesCount = _stmt.getLong(_columnIndexOfUnreadMessagesCount).toInt()
          val _tmpIsClassTeacher: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsClassTeacher).toInt()
          _tmpIsClassTeacher = _tmp_3 != 0
          _result.isClassTeacher = _tmpIsClassTeacher
        } else {
          // No matching row: the result stays null, which leads to the no-emission case described
          // for this method.
          _result = null
        }
        return@createFlowable _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Joins chat_members to contacts on memberJid and keeps the rows for the given chat. Because
   * this is an inner join, a member with no contacts row is left out, and a member listed twice in
   * chat_members appears twice. Only contact columns are selected, so the ordinary Contact row
   * mapping applies unchanged.
   */
  public override fun getChatMembers(chatJId: String): Flowable<List<Contact>> {
    val _sql: String =
        "SELECT c.* FROM chat_members cm INNER JOIN contacts c ON (c.jid = cm.memberJid) WHERE chatJid = ? "
    // Both tables are watched, so adding or removing a member and editing a contact each cause a
    // fresh emission.
    return createFlowable(__db, false, arrayOf<String>("chat_members", "contacts"), { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, chatJId)
        val _columnIndexOfJid: Int = getColumnIndexOrThrow(_stmt, "jid")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfShortName: Int = getColumnIndexOrThrow(_stmt, "shortName")
        val _columnIndexOfAvatar: Int = getColumnIndexOrThrow(_stmt, "avatar")
        val _columnIndexOfAvatarBackground: Int = getColumnIndexOrThrow(_stmt, "avatarBackground")
        val _columnIndexOfIrrelevant: Int = getColumnIndexOrThrow(_stmt, "irrelevant")
        val _columnIndexOfClassTeacher: Int = getColumnIndexOrThrow(_stmt, "classTeacher")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfSex: Int = getColumnIndexOrThrow(_stmt, "sex")
        val _columnIndexOfIsCloseContact: Int = getColumnIndexOrThrow(_stmt, "isCloseContact")
        val _columnIndexOfIsKicked: Int = getColumnIndexOrThrow(_stmt, "isKicked")
        val _columnIndexOfUnreadMessagesCount: Int = getColumnIndexOrThrow(_stmt,
            "unreadMessagesCount")
        val _columnIndexOfIsClassTeacher: Int = getColumnIndexOrThrow(_stmt, "isClassTeacher")
        val _result: MutableList<Contact> = mutableListOf()
        while (_stmt.step()) {
          val _item: Contact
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
          _item =
              Contact(_tmpJid,_tmpName,_tmpShortName,_tmpAvatar,_tmpAvatarBackground,_tmpIrrelevant,_tmpClassTeacher,_tmpType,_tmpSex,_tmpIsCloseContact,_tmpIsKicked)
          _item.unreadMessagesCount = _stmt.getLong(_columnIndexOfUnreadMessagesCount).toInt()
          val _tmpIsClassTeacher: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsClassTeacher).toInt()
          _tmpIsClassTeacher = _tmp_3 != 0
          _item.isClassTeacher = _tmpIsClassTeacher
          _result.add(_item)
        }
        return@createFlowable _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Returns the same members as getChatMembers, each paired with its presence row or null. The
   * joined rows are read twice: once to gather jids, then again after every matching presence row
   * has been loaded by a batched query. Presence therefore costs one query per chunk of keys
   * instead of one per member.
   */
  public override fun getChatMembersWithPresence(chatJId: String): Flowable<List<ContactWithPresence>> {
    val _sql: String =
        "SELECT c.* FROM chat_members cm INNER JOIN contacts c ON (c.jid = cm.memberJid) WHERE chatJid = ? "
    // Here the first boolean is true, so both passes and the presence lookup run in one
    // transaction and see the same data. presence is added to the watched tables, so a presence
    // change also triggers a rerun.
    return createFlowable(__db, true, arrayOf<String>("presence", "chat_members", "contacts"), {
      _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, chatJId)
        val _columnIndexOfJid: Int = getColumnIndexOrThrow(_stmt, "jid")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfShortName: Int = getColumnIndexOrThrow(_stmt, "shortName")
        val _columnIndexOfAvatar: Int = getColumnIndexOrThrow(_stmt, "avatar")
        val _columnIndexOfAvatarBackground: Int = getColumnIndexOrThrow(_stmt, "avatarBackground")
        val _columnIndexOfIrrelevant: Int = getColumnIndexOrThrow(_stmt, "irrelevant")
        val _columnIndexOfClassTeacher: Int = getColumnIndexOrThrow(_stmt, "classTeacher")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfSex: Int = getColumnIndexOrThrow(_stmt, "sex")
        val _columnIndexOfIsCloseContact: Int = getColumnIndexOrThrow(_stmt, "isCloseContact")
        val _columnIndexOfIsKicked: Int = getColumnIndexOrThrow(_stmt, "isKicked")
        val _columnIndexOfUnreadMessagesCount: Int = getColumnIndexOrThrow(_stmt,
            "unreadMessagesCount")
        val _columnIndexOfIsClassTeacher: Int = getColumnIndexOrThrow(_stmt, "isClassTeacher")
        // First pass collects member jids so their presence rows can be loaded in one go.
        val _collectionpresence: ArrayMap<String, ChatPresence?> = ArrayMap()
        while (_stmt.step()) {
          val _tmpKey: String
          _tmpKey = _stmt.getText(_columnIndexOfJid)
          // Each key starts with a null value. A jid seen twice collapses into one entry, so it is
          // looked up only once.
          _collectionpresence.put(_tmpKey, null)
        }
        // reset rewinds the statement to its first row while keeping the bound chat id. The second
        // loop therefore walks the same result set again.
        _stmt.reset()
        // After this call, each key whose jid has a presence row maps to a ChatPresence, and every
        // other key still maps to null.
        __fetchRelationshippresenceAsruDnevnikChatDbEntityChatPresence(_connection,
            _collectionpresence)
        val _result: MutableList<ContactWithPresence> = mutableListOf()
        while (_stmt.step()) {
          val _item: ContactWithPresence
          val _tmpContact: Contact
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
          _tmpContact =
              Contact(_tmpJid,_tmpName,_tmpShortName,_tmpAvatar,_tmpAvatarBackground,_tmpIrrelevant,_tmpClassTeacher,_tmpType,_tmpSex,_tmpIsCloseContact,_tmpIsKicked)
          _tmpContact.unreadMessagesCount = _stmt.getLong(_columnIndexOfUnreadMessagesCount).toInt()
          val _tmpIsClassTeacher: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsClassTeacher).toInt()
          _tmpIsClassTeacher = _tmp_3 != 0
          _tmpContact.isClassTeacher = _tmpIsClassTeacher
          val _tmpPresenceKey: String
          // The jid column is read again to use as the lookup key. It is the same value already
          // decoded into _tmpJid.
          _tmpPresenceKey = _stmt.getText(_columnIndexOfJid)
          // A null here means no presence row exists for this member, not that a query failed.
          val _tmpPresence: ChatPresence? = _collectionpresence.get(_tmpPresenceKey)
          _item = ContactWithPresence(_tmpContact,_tmpPresence)
          _result.add(_item)
        }
        return@createFlowable _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Fills the given map in place. For each jid key that has a row in the presence table, the null
   * placeholder is replaced with a ChatPresence, while keys without a row keep null. It returns
   * nothing, so callers read the map once it finishes.
   */
  private
      fun __fetchRelationshippresenceAsruDnevnikChatDbEntityChatPresence(_connection: SQLiteConnection,
      _map: ArrayMap<String, ChatPresence?>) {
    val _keySet: Set<String> = _map.keys
    // With no keys there is nothing to look up, and returning here also avoids building an empty
    // IN () list.
    if (_keySet.isEmpty()) {
      return
    }
    // Large key sets are fetched in chunks to keep the number of bound arguments small.
    if (_map.size > 999) {
      // recursiveFetchArrayMap splits the map into chunks of at most 999 keys and this helper runs
      // again on each chunk, so no single query binds more than 999 parameters. For example, 2,500
      // keys become chunks of 999, 999 and 502.
      recursiveFetchArrayMap(_map, false, { _tmpMap ->
        __fetchRelationshippresenceAsruDnevnikChatDbEntityChatPresence(_connection, _tmpMap)
        Unit
      })
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `jid`,`presence` FROM `presence` WHERE `jid` IN (")
    val _inputSize: Int = _keySet.size
    // appendPlaceholders writes one ? per key, comma-separated. With three keys the statement
    // becomes SELECT `jid`,`presence` FROM `presence` WHERE `jid` IN (?,?,?).
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    var _argIndex: Int = 1
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // Keys are bound in the key set's iteration order, starting at index 1. The count matches
      // the placeholders because both come from the same _keySet.
      for (_item: String in _keySet) {
        _stmt.bindText(_argIndex, _item)
        _argIndex++
      }
      // getColumnIndex returns -1 rather than throwing when the column is absent. In that case the
      // helper returns early and every value in the map stays null.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "jid")
      if (_itemKeyIndex == -1) {
        return
      }
      // Fixed positions follow the explicit SELECT list, jid first and presence second, so no name
      // lookup is needed. _itemKeyIndex resolves to the same position 0.
      val _columnIndexOfJid: Int = 0
      val _columnIndexOfPresence: Int = 1
      while (_stmt.step()) {
        val _tmpKey: String
        _tmpKey = _stmt.getText(_itemKeyIndex)
        // Rows are applied only for keys that were requested. If several presence rows share one
        // jid, the later put overwrites the earlier one.
        if (_map.containsKey(_tmpKey)) {
          val _item_1: ChatPresence?
          val _tmpJid: String
          _tmpJid = _stmt.getText(_columnIndexOfJid)
          val _tmpPresence: String?
          if (_stmt.isNull(_columnIndexOfPresence)) {
            _tmpPresence = null
          } else {
            _tmpPresence = _stmt.getText(_columnIndexOfPresence)
          }
          // The presence text may be NULL. That gives a ChatPresence whose presence is null, which
          // differs from the map's plain null for a jid with no row at all.
          _item_1 = ChatPresence(_tmpJid,_tmpPresence)
          _map.put(_tmpKey, _item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Reports that this DAO needs no type converters: every column is bound and read directly as
   * text or integer by the code above.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
