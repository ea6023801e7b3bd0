/*
 * Deletes the chat_members row that matches both chatJid and memberJid of a ChatMember;
 * createQuery supplies the statement and bind fills its two placeholders in that order.
 */
package ru.jaltatec.chat.db.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import ru.jaltatec.chat.db.entity.ChatMember

@Suppress("UNCHECKED_CAST")
internal class ChatMemberDeleteAdapter : EntityDeleteOrUpdateAdapter<ChatMember>() {
  protected override fun createQuery(): String = "DELETE FROM `chat_members` WHERE `chatJid` = ? AND `memberJid` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: ChatMember) {
    statement.bindText(1, entity.chatJid)
    statement.bindText(2, entity.memberJid)
  }
}
