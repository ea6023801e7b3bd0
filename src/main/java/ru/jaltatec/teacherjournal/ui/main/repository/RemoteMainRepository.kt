/*
 * Declares the two remote calls, fetching a user's context and changing their locale, each
 * returned as an RxJava Single that emits one response or an error.
 */
package ru.jaltatec.teacherjournal.ui.main.repository

import io.reactivex.Single
import ru.jaltatec.teacherjournal.core.network.response.BaseResponse
import ru.jaltatec.teacherjournal.core.network.response.UserContextResponse

interface RemoteMainRepository {

    fun requestUserContext(accessToken: String, userId: Long): Single<UserContextResponse>

    fun changeLanguage(token: String, userId: Long, locale: String): Single<BaseResponse>
}
