/*
 * Implements the remote login calls by passing each one straight to TeacherJournalApi, with no
 * caching, retries or mapping of results. Only the password sign-in builds a request object,
 * wrapping the email and password in Credentials. The other two calls pass their arguments through
 * unchanged.
 */
package ru.jaltatec.teacherjournal.ui.login.repository

import io.reactivex.Completable
import io.reactivex.Single
import ru.jaltatec.esiaauthorizator.data.EsiaCredentials
import ru.jaltatec.esiaauthorizator.data.EsiaLoginResponse
import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi
import ru.jaltatec.teacherjournal.core.network.models.Credentials
import ru.jaltatec.teacherjournal.core.network.response.LoginResponse

class RemoteLoginRepositoryImpl(
    val api: TeacherJournalApi
) : RemoteLoginRepository {

    override fun getUserToken(email: String, password: String): Single<LoginResponse> {
        val credentials = Credentials(email, password)
        return api.login(credentials)
    }

    override fun setDeviceToken(token: String, deviceToken: String): Completable {
        return api.sendDeviceToken(token, deviceToken)
    }

    override fun loginOverEsia(esiaCredentials: EsiaCredentials): Single<EsiaLoginResponse> {
        return api.authorizationEsiaInfo(esiaCredentials)
    }
}
