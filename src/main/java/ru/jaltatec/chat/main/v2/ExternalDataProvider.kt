package ru.jaltatec.chat.main.v2

import io.reactivex.Completable
import io.reactivex.Single
import ru.jaltatec.chat.data.responses.ChatsResponse
import ru.jaltatec.chat.data.responses.JidsWrapper

/** What the chat asks of the app's REST server. */
interface ExternalDataProvider {
    fun getAuthToken(): String
    fun getConnectionCredentials(token: String): Single<ConnectionCredentials>

    /** People and rooms behind the jids. */
    fun getChats(authToken: String, jidsWrapper: JidsWrapper): Single<ChatsResponse>
    fun joinGroupChat(authToken: String, jid: String): Completable
    fun leaveGroupChat(authToken: String, jid: String): Completable
}
