/*
 * Writes a ChatMember into chat_members with INSERT OR REPLACE, so a row clashing on a unique key
 * is dropped and replaced rather than making the insert fail.
 */
package ru.jaltatec.chat.db.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import ru.jaltatec.chat.db.entity.ChatMember

@Suppress("UNCHECKED_CAST")
internal class ChatMemberInsertAdapter : EntityInsertAdapter<ChatMember>() {
  protected override fun createQuery(): String = "INSERT OR REPLACE INTO `chat_members` (`chatJid`,`memberJid`) VALUES (?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: ChatMember) {
    statement.bindText(1, entity.chatJid)
    statement.bindText(2, entity.memberJid)
  }
}
