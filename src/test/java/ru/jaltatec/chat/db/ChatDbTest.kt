package ru.jaltatec.chat.db

import androidx.room.Room
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.jaltatec.chat.db.entity.Chat
import ru.jaltatec.chat.db.entity.ChatMessage
import ru.jaltatec.chat.db.entity.ChatUnreadMessagesCount
import ru.jaltatec.chat.db.entity.Contact
import ru.jaltatec.chat.db.entity.StashedMessage
import ru.jaltatec.teacherjournal.core.database.chatDb.ChatDb

/** chat_db opened through Room as DatabaseModule.provideChatDb does. */
@RunWith(RobolectricTestRunner::class)
class ChatDbTest {

    private val db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), ChatDb::class.java, ChatDb.name)
        .fallbackToDestructiveMigration().allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    private fun message(id: String, from: String, text: String, created: Long, correctionOf: String? = null) =
        ChatMessage(id, "ext-$id", ROOM, from, ROOM, created, false, text, false, null, correctionOf, from == ME, "Sent")

    @Test
    fun groupChatIsStoredAndReadWithItsMessagesAuthorsStashAndCorrections() {
        db.chatDao.store(listOf(Chat(ROOM, "5А", "5А", null, null, false, "Group", TEACHER, null, 0, false)))
        db.contactDao.store(listOf(Contact(TEACHER, "Иванова Анна", "Иванова А.", null, null, false, null, "Personal", null, true, false)))
        db.messageDao.store(listOf(
            message("m1", TEACHER, "Завтра контрольная\nhttps://files.example/f?filename=plan.pdf", 1000),
            message("m2", ME, "Понятно", 2000),
            message("m2c", ME, "Поняла", 3000, correctionOf = "m2"),
            message("m3", ME, "лишнее", 4000),
            message("m3c", ME, "#message_deleted#", 5000, correctionOf = "m3")
        ))
        db.stashedMessageDao.store(StashedMessage(message("m1", TEACHER, "", 1000))).blockingGet()

        val chat = db.chatDao.getChatsWithMessages().blockingFirst().single()
        assertEquals(ROOM, chat.id)
        assertEquals("m3", chat.lastMessage?.message?.id)

        val history = db.messageDao.getGroupMessagesWithAuthor(ROOM).blockingFirst().associateBy { it.message.id }
        assertEquals(setOf("m1", "m2", "m3"), history.keys)
        val first = history.getValue("m1")
        assertEquals("Иванова А.", first.author?.shortName)
        assertTrue(first.isStashed)
        assertEquals(listOf("https://files.example/f?filename=plan.pdf"), first.getAttachmentLinks(HOSTS))
        assertEquals("Завтра контрольная", first.getCorrectedTextWithoutAttachments(HOSTS))
        assertEquals("Поняла" to true, history.getValue("m2").let { it.getCorrectedTextWithoutAttachments(HOSTS) to it.isChanged })
        assertEquals(listOf(false, false, true), listOf("m1", "m2", "m3").map { history.getValue(it).isDeleted })
    }

    @Test
    fun unreadCountsIncreaseOnlyForStoredChatsAndAClearedChatKeepsCounting() {
        db.unreadChatsDao.store(listOf(ChatUnreadMessagesCount(ROOM, 2)))

        assertEquals(1, db.unreadChatsDao.increaseCount(3, listOf(ROOM, TEACHER)))
        assertEquals(5, db.unreadChatsDao.getByJid(ROOM)?.count)
        assertEquals(null, db.unreadChatsDao.getByJid(TEACHER))
        db.unreadChatsDao.clearByJid(ROOM).blockingGet()
        db.unreadChatsDao.increaseCount(1, listOf(ROOM))
        assertEquals(listOf(ChatUnreadMessagesCount(ROOM, 1)), db.unreadChatsDao.all.blockingFirst())
    }

    companion object {
        const val ROOM = "class5a@muclight.school.example"
        const val TEACHER = "user1@school.example"
        const val ME = "user2@school.example"
        val HOSTS = listOf("files.example")
    }
}
