/*
 * Declares the Room database that holds chat data, exposing one abstract DAO per kind of record
 * (chats, contacts, messages, members, stashed messages, presence, unread chats). An implementing
 * subclass supplies them.
 */
package ru.jaltatec.teacherjournal.core.database.chatDb

import androidx.room.RoomDatabase

import ru.jaltatec.chat.db.dao.ChatDao
import ru.jaltatec.chat.db.dao.ChatMembersDao
import ru.jaltatec.chat.db.dao.ChatMessageDao
import ru.jaltatec.chat.db.dao.ChatPresenceDao
import ru.jaltatec.chat.db.dao.ChatStashedMessageDao
import ru.jaltatec.chat.db.dao.ContactDao
import ru.jaltatec.chat.db.dao.UnreadChatsDao

abstract class ChatDb : RoomDatabase() {

    companion object {
        /**
         * Constant name for this database, usable when building it.
         */
        const val name = "chat_db"
    }

    abstract val chatDao: ChatDao
    abstract val contactDao: ContactDao
    abstract val messageDao: ChatMessageDao
    abstract val chatMemberDao: ChatMembersDao
    abstract val stashedMessageDao: ChatStashedMessageDao
    abstract val presenceDao: ChatPresenceDao
    abstract val unreadChatsDao: UnreadChatsDao
}
