/*
 * Implements the chat database over seven tables: messages, chats, contacts, stashed messages,
 * presence, unread counts and chat membership. Room asks the open delegate to create or drop these
 * tables and to check the live schema, which it compares column by column against the expected
 * layout. The same seven table names are passed to the invalidation tracker and to clearAllTables,
 * so observers are notified and rows cleared for exactly the tables the delegate creates. Each DAO
 * implementation is built lazily on first access through its property, receives this database, and
 * is reused afterwards.
 */
package ru.jaltatec.teacherjournal.core.database.chatDb

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import kotlin.reflect.KClass

import ru.jaltatec.chat.db.dao.ChatDao
import ru.jaltatec.chat.db.dao.ChatDao_Impl
import ru.jaltatec.chat.db.dao.ChatMembersDao
import ru.jaltatec.chat.db.dao.ChatMembersDao_Impl
import ru.jaltatec.chat.db.dao.ChatMessageDao
import ru.jaltatec.chat.db.dao.ChatMessageDao_Impl
import ru.jaltatec.chat.db.dao.ChatPresenceDao
import ru.jaltatec.chat.db.dao.ChatPresenceDao_Impl
import ru.jaltatec.chat.db.dao.ChatStashedMessageDao
import ru.jaltatec.chat.db.dao.ChatStashedMessageDao_Impl
import ru.jaltatec.chat.db.dao.ContactDao
import ru.jaltatec.chat.db.dao.ContactDao_Impl
import ru.jaltatec.chat.db.dao.UnreadChatsDao
import ru.jaltatec.chat.db.dao.UnreadChatsDao_Impl

/**
 * Silences the cast, unchecked-cast and deprecation warnings for this whole class.
 */
@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION"])
class ChatDb_Impl : ChatDb() {
  /**
   * Kotlin's default lazy is synchronized, so concurrent first calls to messageDao still build a
   * single ChatMessageDao_Impl, which every later call reuses.
   */
  private val _chatMessageDao: Lazy<ChatMessageDao> = lazy {
    ChatMessageDao_Impl(this)
  }

  /**
   * Built on the first read of chatDao and then shared; it is given this database so its queries
   * run on this database's connections.
   */
  private val _chatDao: Lazy<ChatDao> = lazy {
    ChatDao_Impl(this)
  }

  /**
   * Same lazy, single-instance rule as the other DAO fields; contactDao returns this value.
   */
  private val _contactDao: Lazy<ContactDao> = lazy {
    ContactDao_Impl(this)
  }

  /**
   * Backs stashedMessageDao; nothing is constructed until that property is first read.
   */
  private val _chatStashedMessageDao: Lazy<ChatStashedMessageDao> = lazy {
    ChatStashedMessageDao_Impl(this)
  }

  /**
   * Backs presenceDao; created once and reused across calls.
   */
  private val _chatPresenceDao: Lazy<ChatPresenceDao> = lazy {
    ChatPresenceDao_Impl(this)
  }

  /**
   * Backs unreadChatsDao; the instance works against the unread_count table created below.
   */
  private val _unreadChatsDao: Lazy<UnreadChatsDao> = lazy {
    UnreadChatsDao_Impl(this)
  }

  /**
   * Backs chatMemberDao; created once, on first use, for the chat_members table.
   */
  private val _chatMembersDao: Lazy<ChatMembersDao> = lazy {
    ChatMembersDao_Impl(this)
  }

  /**
   * Returns the hooks Room calls while opening the file: table creation for a new database,
   * dropping during destructive fallback, tracker setup on open, and the schema check that must
   * pass before the database is used.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The 3 is the schema version. The first hash string must match the value that createAllTables
    // writes into room_master_table, because Room compares the stored identity hash with it when
    // an existing file is opened.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(3,
        "21fc58ecdac2767151bcfd8003adfabc", "5d81d9bd3b53086e3ced8cda83b994ce") {
      // Every statement uses IF NOT EXISTS, so running this against a file that already holds some
      // of the tables does not fail on those tables.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Column names such as group, from and to are SQL keywords, which is why every identifier
        // is backtick-quoted. Only id is NOT NULL, and it is the primary key, so inserting a
        // message with an existing id conflicts with the stored row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`id` TEXT NOT NULL, `extId` TEXT, `group` TEXT, `from` TEXT, `to` TEXT, `createdDateTime` INTEGER, `isViewed` INTEGER, `text` TEXT, `isSystem` INTEGER, `updatedDateTime` INTEGER, `destinationMessageId` TEXT, `isOutgoing` INTEGER, `sentState` TEXT, PRIMARY KEY(`id`))")
        // unreadMessagesCount is the only NOT NULL column besides the key, so every chat row must
        // carry a count, even if it is zero. jid is the unique key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chats` (`jid` TEXT NOT NULL, `name` TEXT, `shortName` TEXT, `avatar` TEXT, `avatarBackground` TEXT, `irrelevant` INTEGER, `type` TEXT, `classTeacher` TEXT, `sex` TEXT, `unreadMessagesCount` INTEGER NOT NULL, `isKicked` INTEGER, PRIMARY KEY(`jid`))")
        // Same shape as chats, plus isCloseContact and the NOT NULL isClassTeacher; note that
        // classTeacher and type appear here in the opposite order from chats.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `contacts` (`jid` TEXT NOT NULL, `name` TEXT, `shortName` TEXT, `avatar` TEXT, `avatarBackground` TEXT, `irrelevant` INTEGER, `classTeacher` TEXT, `type` TEXT, `sex` TEXT, `isCloseContact` INTEGER, `isKicked` INTEGER, `unreadMessagesCount` INTEGER NOT NULL, `isClassTeacher` INTEGER NOT NULL, PRIMARY KEY(`jid`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `stashed_messages` (`id` TEXT NOT NULL, `createdDateTime` INTEGER, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `presence` (`jid` TEXT NOT NULL, `presence` TEXT, PRIMARY KEY(`jid`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `unread_count` (`jid` TEXT NOT NULL, `count` INTEGER NOT NULL, PRIMARY KEY(`jid`))")
        // The composite key allows one row per chat and member pair. Adding the same member to the
        // same chat twice conflicts with the existing row, while the same member may belong to
        // many chats.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chat_members` (`chatJid` TEXT NOT NULL, `memberJid` TEXT NOT NULL, PRIMARY KEY(`chatJid`, `memberJid`))")
        // Room's bookkeeping table holds the identity hash that later opens compare against the
        // delegate's hash.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps a single row under the fixed id, overwriting any older hash
        // instead of failing on the duplicate key.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '21fc58ecdac2767151bcfd8003adfabc')")
      }

      // Removes the seven data tables but leaves room_master_table in place. createAllTables
      // re-creates the data tables and rewrites the hash with INSERT OR REPLACE.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `messages`")
        connection.execSQL("DROP TABLE IF EXISTS `chats`")
        connection.execSQL("DROP TABLE IF EXISTS `contacts`")
        connection.execSQL("DROP TABLE IF EXISTS `stashed_messages`")
        connection.execSQL("DROP TABLE IF EXISTS `presence`")
        connection.execSQL("DROP TABLE IF EXISTS `unread_count`")
        connection.execSQL("DROP TABLE IF EXISTS `chat_members`")
      }

      // Prepares the invalidation tracker on the opened connection, so writes to the seven tracked
      // tables can reach observers of those tables.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration step and removes full-text-search sync triggers, so migrations
      // operate on tables without them.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // Checks tables in the same order as createAllTables and stops at the first mismatch, so one
      // bad table hides any later ones. Each check builds the expected TableInfo, reads the actual
      // one from the connection and compares the two with equals.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsMessages: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // primaryKeyPosition 1 marks the first column of the primary key, and 0 marks a column
        // outside the key. notNull must mirror the NOT NULL in the CREATE statement above.
        _columnsMessages.put("id", TableInfo.Column(name = "id", type = "TEXT", notNull = true,
            primaryKeyPosition = 1, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("extId", TableInfo.Column(name = "extId", type = "TEXT", notNull =
            false, primaryKeyPosition = 0, defaultValue = null, createdFrom =
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("group", TableInfo.Column(name = "group", type = "TEXT", notNull =
            false, primaryKeyPosition = 0, defaultValue = null, createdFrom =
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("from", TableInfo.Column(name = "from", type = "TEXT", notNull = false,
            primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("to", TableInfo.Column(name = "to", type = "TEXT", notNull = false,
            primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("createdDateTime", TableInfo.Column(name = "createdDateTime", type =
            "INTEGER", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom =
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("isViewed", TableInfo.Column(name = "isViewed", type = "INTEGER",
            notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom =
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("text", TableInfo.Column(name = "text", type = "TEXT", notNull = false,
            primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("isSystem", TableInfo.Column(name = "isSystem", type = "INTEGER",
            notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom =
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("updatedDateTime", TableInfo.Column(name = "updatedDateTime", type =
            "INTEGER", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom =
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("destinationMessageId", TableInfo.Column(name = "destinationMessageId",
            type = "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom
            = TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("isOutgoing", TableInfo.Column(name = "isOutgoing", type = "INTEGER",
            notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom =
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("sentState", TableInfo.Column(name = "sentState", type = "TEXT",
            notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom =
            TableInfo.CREATED_FROM_ENTITY))
        // The messages table declares no foreign keys and no indices, so both expected sets stay
        // empty.
        val _foreignKeysMessages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMessages: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMessages: TableInfo = TableInfo("messages", _columnsMessages, _foreignKeysMessages,
            _indicesMessages)
        // Reads the table's actual columns, keys and indices from the connection, so the
        // comparison reflects what migrations really produced.
        val _existingMessages: TableInfo = read(connection, "messages")
        // Any difference, such as a nullable column where NOT NULL is expected, ends validation
        // here with a failed result.
        if (!_infoMessages.equals(_existingMessages)) {
          // trimMargin strips everything up to each pipe, so the message reads, for example,
          // messages(ru.jaltatec.chat.db.entity.ChatMessage). on the first line, followed by the
          // Expected and Found table descriptions on their own lines.
          return ValidationResult(false,
              """
              |messages(ru.jaltatec.chat.db.entity.ChatMessage).
              | Expected:
              |${_infoMessages}
              | Found:
              |${_existingMessages}
              """.trimMargin())
        }
        // Expected layout of chats, column for column with its CREATE statement above.
        val _columnsChats: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsChats.put("jid", TableInfo.Column(name = "jid", type = "TEXT", notNull = true,
            primaryKeyPosition = 1, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
        _columnsChats.put("name", TableInfo.Column(name = "name", type = "TEXT", notNull = false,
            primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
        _columnsChats.put("shortName", TableInfo.Column(name = "shortName", type = "TEXT", notNull =
            false, primaryKeyPosition = 0, defaultValue = null, createdFrom =
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChats.put("avatar", TableInfo.Column(name = "avatar", type = "TEXT", notNull = false,
            primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
        _columnsChats.put("avatarBackground", TableInfo.Column(name = "avatarBackground", type =
            "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom =
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChats.put("irrelevant", TableInfo.Column(name = "irrelevant", type = "INTEGER",
            notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom =
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChats.put("type", TableInfo.Column(name = "type", type = "TEXT", notNull = false,
            primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
        _columnsChats.put("classTeacher", TableInfo.Column(name = "classTeacher", type = "TEXT",
            notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom =
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChats.put("sex", TableInfo.Column(name = "sex", type = "TEXT", notNull = false,
            primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
        // notNull is true here because the DDL declares unreadMessagesCount NOT NULL. Changing
        // only one side makes every open fail validation.
        _columnsChats.put("unreadMessagesCount", TableInfo.Column(name = "unreadMessagesCount", type
            = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom =
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChats.put("isKicked", TableInfo.Column(name = "isKicked", type = "INTEGER", notNull
            = false, primaryKeyPosition = 0, defaultValue = null, createdFrom =
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChats: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChats: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChats: TableInfo = TableInfo("chats", _columnsChats, _foreignKeysChats, _indicesChats)
        val _existingChats: TableInfo = read(connection, "chats")
        if (!_infoChats.equals(_existingChats)) {
          return ValidationResult(false,
              """
              |chats(ru.jaltatec.chat.db.entity.Chat).
              | Expected:
              |${_infoChats}
              | Found:
              |${_existingChats}
              """.trimMargin())
        }
        // Expected layout of contacts. Column order inside the map does not matter because entries
        // are looked up by name.
        val _columnsContacts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsContacts.put("jid", TableInfo.Column(name = "jid", type = "TEXT", notNull = true,
            primaryKeyPosition = 1, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
        _columnsContacts.put("name", TableInfo.Column(name = "name", type = "TEXT", notNull = false,
            primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
        _columnsContacts.put("shortName", TableInfo.Column(name = "shortName", type = "TEXT",
            notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom =
            TableInfo.CREATED_FROM_ENTITY))
        _columnsContacts.put("avatar", TableInfo.Column(name = "avatar", type = "TEXT", notNull =
            false, primaryKeyPosition = 0, defaultValue = null, createdFrom =
            TableInfo.CREATED_FROM_ENTITY))
        _columnsContacts.put("avatarBackground", TableInfo.Column(name = "avatarBackground", type =
            "TEXT", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom =
            TableInfo.CREATED_FROM_ENTITY))
        _columnsContacts.put("irrelevant", TableInfo.Column(name = "irrelevant", type = "INTEGER",
            notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom =
            TableInfo.CREATED_FROM_ENTITY))
        _columnsContacts.put("classTeacher", TableInfo.Column(name = "classTeacher", type = "TEXT",
            notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom =
            TableInfo.CREATED_FROM_ENTITY))
        _columnsContacts.put("type", TableInfo.Column(name = "type", type = "TEXT", notNull = false,
            primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
        _columnsContacts.put("sex", TableInfo.Column(name = "sex", type = "TEXT", notNull = false,
            primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
        _columnsContacts.put("isCloseContact", TableInfo.Column(name = "isCloseContact", type =
            "INTEGER", notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom =
            TableInfo.CREATED_FROM_ENTITY))
        _columnsContacts.put("isKicked", TableInfo.Column(name = "isKicked", type = "INTEGER",
            notNull = false, primaryKeyPosition = 0, defaultValue = null, createdFrom =
            TableInfo.CREATED_FROM_ENTITY))
        _columnsContacts.put("unreadMessagesCount", TableInfo.Column(name = "unreadMessagesCount", type
            = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom =
            TableInfo.CREATED_FROM_ENTITY))
        // This must match the NOT NULL on isClassTeacher in the contacts DDL.
        _columnsContacts.put("isClassTeacher", TableInfo.Column(name = "isClassTeacher", type =
            "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom =
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysContacts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesContacts: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoContacts: TableInfo = TableInfo("contacts", _columnsContacts, _foreignKeysContacts,
            _indicesContacts)
        val _existingContacts: TableInfo = read(connection, "contacts")
        if (!_infoContacts.equals(_existingContacts)) {
          return ValidationResult(false,
              """
              |contacts(ru.jaltatec.chat.db.entity.Contact).
              | Expected:
              |${_infoContacts}
              | Found:
              |${_existingContacts}
              """.trimMargin())
        }
        // stashed_messages holds only an id key and a nullable creation time.
        val _columnsStashedMessages: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsStashedMessages.put("id", TableInfo.Column(name = "id", type = "TEXT", notNull =
            true, primaryKeyPosition = 1, defaultValue = null, createdFrom =
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStashedMessages.put("createdDateTime", TableInfo.Column(name = "createdDateTime",
            type = "INTEGER", notNull = false, primaryKeyPosition = 0, defaultValue = null,
            createdFrom = TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStashedMessages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesStashedMessages: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoStashedMessages: TableInfo = TableInfo("stashed_messages", _columnsStashedMessages,
            _foreignKeysStashedMessages, _indicesStashedMessages)
        val _existingStashedMessages: TableInfo = read(connection, "stashed_messages")
        if (!_infoStashedMessages.equals(_existingStashedMessages)) {
          return ValidationResult(false,
              """
              |stashed_messages(ru.jaltatec.chat.db.entity.StashedMessage).
              | Expected:
              |${_infoStashedMessages}
              | Found:
              |${_existingStashedMessages}
              """.trimMargin())
        }
        // presence stores one nullable text value per jid.
        val _columnsPresence: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPresence.put("jid", TableInfo.Column(name = "jid", type = "TEXT", notNull = true,
            primaryKeyPosition = 1, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
        _columnsPresence.put("presence", TableInfo.Column(name = "presence", type = "TEXT", notNull =
            false, primaryKeyPosition = 0, defaultValue = null, createdFrom =
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPresence: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPresence: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPresence: TableInfo = TableInfo("presence", _columnsPresence, _foreignKeysPresence,
            _indicesPresence)
        val _existingPresence: TableInfo = read(connection, "presence")
        if (!_infoPresence.equals(_existingPresence)) {
          return ValidationResult(false,
              """
              |presence(ru.jaltatec.chat.db.entity.ChatPresence).
              | Expected:
              |${_infoPresence}
              | Found:
              |${_existingPresence}
              """.trimMargin())
        }
        val _columnsUnreadCount: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Both unread_count columns are NOT NULL. jid is the key, so each jid has at most one
        // count row.
        _columnsUnreadCount.put("jid", TableInfo.Column(name = "jid", type = "TEXT", notNull = true,
            primaryKeyPosition = 1, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
        _columnsUnreadCount.put("count", TableInfo.Column(name = "count", type = "INTEGER", notNull =
            true, primaryKeyPosition = 0, defaultValue = null, createdFrom =
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUnreadCount: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUnreadCount: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUnreadCount: TableInfo = TableInfo("unread_count", _columnsUnreadCount,
            _foreignKeysUnreadCount, _indicesUnreadCount)
        val _existingUnreadCount: TableInfo = read(connection, "unread_count")
        if (!_infoUnreadCount.equals(_existingUnreadCount)) {
          return ValidationResult(false,
              """
              |unread_count(ru.jaltatec.chat.db.entity.ChatUnreadMessagesCount).
              | Expected:
              |${_infoUnreadCount}
              | Found:
              |${_existingUnreadCount}
              """.trimMargin())
        }
        val _columnsChatMembers: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Positions 1 and 2 follow the order in PRIMARY KEY(chatJid, memberJid). Swapping them
        // here without changing the DDL would fail validation.
        _columnsChatMembers.put("chatJid", TableInfo.Column(name = "chatJid", type = "TEXT", notNull
            = true, primaryKeyPosition = 1, defaultValue = null, createdFrom =
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChatMembers.put("memberJid", TableInfo.Column(name = "memberJid", type = "TEXT",
            notNull = true, primaryKeyPosition = 2, defaultValue = null, createdFrom =
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChatMembers: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChatMembers: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChatMembers: TableInfo = TableInfo("chat_members", _columnsChatMembers,
            _foreignKeysChatMembers, _indicesChatMembers)
        val _existingChatMembers: TableInfo = read(connection, "chat_members")
        if (!_infoChatMembers.equals(_existingChatMembers)) {
          return ValidationResult(false,
              """
              |chat_members(ru.jaltatec.chat.db.entity.ChatMember).
              | Expected:
              |${_infoChatMembers}
              | Found:
              |${_existingChatMembers}
              """.trimMargin())
        }
        // Reached only after all seven tables matched, and a null message signals success.
        return ValidationResult(true, null)
      }

      // No extra work runs after the tables are first created.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Nothing further runs after migrations, because validation happens in onValidateSchema.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }
    }
    return _openDelegate
  }

  /**
   * The shadow-table and view maps are empty because there are no full-text or view tables. A new
   * table must be added to this name list, or observers will not be notified of its changes.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "messages", "chats", "contacts",
        "stashed_messages", "presence", "unread_count", "chat_members")
  }

  /**
   * Deletes rows from the seven tables but keeps the tables. false states that none of them
   * declares foreign keys, matching the empty foreign-key sets in validation.
   */
  public override fun clearAllTables() {
    super.performClear(false, "messages", "chats", "contacts", "stashed_messages", "presence",
        "unread_count", "chat_members")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation asks for, so Room can
   * check that the needed converters are available.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(ChatMessageDao::class, ChatMessageDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ChatDao::class, ChatDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ContactDao::class, ContactDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ChatStashedMessageDao::class,
        ChatStashedMessageDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ChatPresenceDao::class, ChatPresenceDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(UnreadChatsDao::class, UnreadChatsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ChatMembersDao::class, ChatMembersDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set because no auto-migration spec classes are declared.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list, so there are no automatic migrations for Room to apply to this
   * database.
   */
  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * The first read builds the DAO through the lazy field, and every later read returns that same
   * instance.
   */
  public override val messageDao: ChatMessageDao get() = _chatMessageDao.value

  /**
   * Same lazy single instance, here for chats.
   */
  public override val chatDao: ChatDao get() = _chatDao.value

  /**
   * Same lazy single instance, here for contacts.
   */
  public override val contactDao: ContactDao get() = _contactDao.value

  /**
   * Returns the stashed-message DAO from _chatStashedMessageDao.
   */
  public override val stashedMessageDao: ChatStashedMessageDao get() = _chatStashedMessageDao.value

  /**
   * Returns the presence DAO from _chatPresenceDao.
   */
  public override val presenceDao: ChatPresenceDao get() = _chatPresenceDao.value

  /**
   * Returns the unread-count DAO from _unreadChatsDao.
   */
  public override val unreadChatsDao: UnreadChatsDao get() = _unreadChatsDao.value

  /**
   * The property name differs from its field, _chatMembersDao, but it returns that same lazily
   * built instance.
   */
  public override val chatMemberDao: ChatMembersDao get() = _chatMembersDao.value
}
