/*
 * Declares the remote calls the login flow needs: exchanging an email and password for a login
 * response, registering a device token, and signing in with ESIA credentials.
 */
package ru.jaltatec.teacherjournal.ui.login.repository

import io.reactivex.Completable
import io.reactivex.Single
import ru.jaltatec.esiaauthorizator.data.EsiaCredentials
import ru.jaltatec.esiaauthorizator.data.EsiaLoginResponse
import ru.jaltatec.teacherjournal.core.network.response.LoginResponse

interface RemoteLoginRepository {

    fun getUserToken(email: String, password: String): Single<LoginResponse>
    fun setDeviceToken(token: String, deviceToken: String): Completable
    fun loginOverEsia(esiaCredentials: EsiaCredentials): Single<EsiaLoginResponse>
}
