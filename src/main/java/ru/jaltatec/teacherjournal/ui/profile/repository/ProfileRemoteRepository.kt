/*
 * Declares network calls returning Single, one to unregister a push token and one to change a
 * user's language.
 */
package ru.jaltatec.teacherjournal.ui.profile.repository

import io.reactivex.Single

import ru.jaltatec.teacherjournal.core.network.response.BaseResponse

interface ProfileRemoteRepository {

    fun unregisterToken(token: String): Single<BaseResponse>

    fun changeLanguage(token: String, userId: Long, locale: String): Single<BaseResponse>

}
