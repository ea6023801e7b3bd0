package ru.jaltatec.chat.db.dao

import androidx.room.Dao
import io.reactivex.Flowable
import ru.jaltatec.chat.data.ContactWithPresence
import ru.jaltatec.chat.db.entity.Contact

/** Contacts of the user; implemented by ContactDao_Impl. */
@Dao
interface ContactDao {
    /** Keeps contacts already stored. */
    fun store(contacts: List<Contact>): List<Long>
    val all: Flowable<List<Contact>>
    fun getClose(): Flowable<List<Contact>>
    fun getContactByJid(jid: String): Flowable<Contact>
    fun getChatMembers(chatJId: String): Flowable<List<Contact>>
    fun getChatMembersWithPresence(chatJId: String): Flowable<List<ContactWithPresence>>
}
