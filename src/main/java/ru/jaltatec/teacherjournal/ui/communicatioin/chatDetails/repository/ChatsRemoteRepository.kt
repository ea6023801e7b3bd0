/*
 * Declares remote chat operations, each taking an auth token: reading contacts, close contacts,
 * chat context, credentials and chats for a set of jids, and joining or leaving a group chat by
 * jid. Reads return a Single response, while join and leave return Completable, reporting only
 * success or error.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.repository

import io.reactivex.Completable
import io.reactivex.Single
import ru.jaltatec.chat.data.responses.ChatContextResponse
import ru.jaltatec.chat.data.responses.ChatCredsResponse
import ru.jaltatec.chat.data.responses.ChatsResponse
import ru.jaltatec.chat.data.responses.ContactsResponse
import ru.jaltatec.chat.data.responses.JidsWrapper

interface ChatsRemoteRepository {

    /**
     * fromJid is nullable, so callers may request contacts without it.
     */
    fun getContacts(token: String, fromJid: String?): Single<ContactsResponse>

    fun getChatsContext(token: String): Single<ChatContextResponse>

    fun getChats(token: String, jidsWrapper: JidsWrapper): Single<ChatsResponse>

    fun getChatCredentials(token: String): Single<ChatCredsResponse>

    fun getCloseContacts(token: String): Single<ContactsResponse>

    fun leaveGroupChat(token: String, jid: String): Completable

    fun joinGroupChat(token: String, jid: String): Completable
}
