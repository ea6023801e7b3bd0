/*
 * Writes a ChatPresence into presence via INSERT OR REPLACE, binding jid to placeholder 1 and
 * presence to 2.
 */
package ru.jaltatec.chat.db.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import ru.jaltatec.chat.db.entity.ChatPresence

@Suppress("UNCHECKED_CAST")
internal class ChatPresenceInsertAdapter : EntityInsertAdapter<ChatPresence>() {
  protected override fun createQuery(): String = "INSERT OR REPLACE INTO `presence` (`jid`,`presence`) VALUES (?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: ChatPresence) {
    statement.bindText(1, entity.jid)
    val _tmpPresence: String? = entity.presence
    // bindText takes no null, so a missing presence is bound as SQL NULL instead.
    if (_tmpPresence == null) {
      statement.bindNull(2)
    } else {
      statement.bindText(2, _tmpPresence)
    }
  }
}
