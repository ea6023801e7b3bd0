/*
 * Supplies the chat library with what it needs from the app: the stored access token, and the
 * connection details built from the server's chat context and chat credentials.
 * getConnectionCredentials combines two API Singles and also saves the credential's attachment
 * hosts to Storage. The remaining methods forward to TeacherJournalApi unchanged.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chat.repository

import io.reactivex.Completable
import io.reactivex.Single

import ru.jaltatec.chat.data.responses.ChatsResponse
import ru.jaltatec.chat.data.responses.JidsWrapper
import ru.jaltatec.chat.main.v2.ConnectionCredentials
import ru.jaltatec.chat.main.v2.ExternalDataProvider
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi

class ExternalDataProviderImpl(val api: TeacherJournalApi, private val settingsRepository:Storage) :
    ExternalDataProvider {

    /**
     * Reads the access token from Storage on every call, with no caching.
     */
    override fun getAuthToken(): String {
        return settingsRepository.getAccessToken()
    }

    override fun getConnectionCredentials(token: String): Single<ConnectionCredentials> {
        val res1 = api.getChatContext(token)
        val res2 = api.getChatCredentials(token)

        // zipWith emits only after both the context and credentials requests succeed. If either
        // fails, the combined Single fails with that error.
        return res1.zipWith(res2, { context, credentials ->
            settingsRepository.storeTrustedHosts(credentials.attachmentHosts)
            // The !! on jid, token and mucHostName throws NullPointerException if any of them is
            // null. RxJava catches it inside the zipper and delivers it as the Single's error.
            ConnectionCredentials(
                credentials.jid!!,
                credentials.token!!,
                credentials.serviceName,
                context.hostName,
                context.tcpPort,
                context.mucHostName!!
            )
        })
    }

    /**
     * These calls pass authToken straight to the API, like ChatsRemoteRepositoryImpl does.
     */
    override fun getChats(
        authToken: String,
        jidsWrapper: JidsWrapper
    ): Single<ChatsResponse> {
        return api.getChats(authToken, jidsWrapper)
    }

    override fun joinGroupChat(authToken: String, jid: String): Completable {
        return api.joinGroupChat(authToken, jid)
    }

    override fun leaveGroupChat(authToken: String, jid: String): Completable {
        return api.leaveGroupChat(authToken, jid)
    }


}
