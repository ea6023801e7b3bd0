/*
 * Implements ChatsRemoteRepository by forwarding each call to TeacherJournalApi with the caller's
 * token and arguments unchanged. It returns the API's Single or Completable as is. No caching,
 * retries or mapping happen here, so errors reach the subscriber exactly as the API reports them.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chat.repository

import io.reactivex.Completable
import io.reactivex.Single

import ru.jaltatec.chat.data.responses.ChatContextResponse
import ru.jaltatec.chat.data.responses.ChatCredsResponse
import ru.jaltatec.chat.data.responses.ChatsResponse
import ru.jaltatec.chat.data.responses.ContactsResponse
import ru.jaltatec.chat.data.responses.JidsWrapper
import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.repository.ChatsRemoteRepository

class ChatsRemoteRepositoryImpl(val api: TeacherJournalApi):
    ChatsRemoteRepository {

    override fun getChats(
        token: String,
        jidsWrapper: JidsWrapper
    ): Single<ChatsResponse> {
        return api.getChats(token, jidsWrapper)
    }

    override fun getChatCredentials(token: String): Single<ChatCredsResponse> {
        return api.getChatCredentials(token)
    }

    /**
     * The interface name getChatsContext maps to the API's getChatContext. The token is passed
     * through as given.
     */
    override fun getChatsContext(token: String): Single<ChatContextResponse> {
        return api.getChatContext(token)
    }

    override fun joinGroupChat(token: String, jid: String): Completable {
        return api.joinGroupChat(token, jid)
    }

    override fun leaveGroupChat(token: String, jid: String): Completable {
        return api.leaveGroupChat(token, jid)
    }

    /**
     * fromJid may be null and is forwarded as is to getChatContacts.
     */
    override fun getContacts(token: String, fromJid: String?): Single<ContactsResponse> {
        return api.getChatContacts(token, fromJid)
    }

    override fun getCloseContacts(token: String): Single<ContactsResponse> {
        return api.getChatCloseContacts(token)
    }
}
