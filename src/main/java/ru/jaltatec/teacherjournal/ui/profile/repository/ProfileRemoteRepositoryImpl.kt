/*
 * Forwards each call unchanged to TeacherJournalApi and returns the api's Single as is, adding no
 * scheduling or error handling.
 */
package ru.jaltatec.teacherjournal.ui.profile.repository

import io.reactivex.Single

import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi
import ru.jaltatec.teacherjournal.core.network.response.BaseResponse

class ProfileRemoteRepositoryImpl(val api: TeacherJournalApi) : ProfileRemoteRepository {

    /**
     * Maps to the api's unregisterPushToken call.
     */
    override fun unregisterToken(token: String): Single<BaseResponse> =
        api.unregisterPushToken(token)

    override fun changeLanguage(token: String, userId: Long, locale: String): Single<BaseResponse> =
        api.changeLanguage(token, userId, locale)
}
