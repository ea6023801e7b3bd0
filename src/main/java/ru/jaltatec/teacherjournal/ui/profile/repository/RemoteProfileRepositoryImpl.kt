/*
 * Passes the changeLanguage arguments straight to TeacherJournalApi and returns its Single
 * unchanged, the same forwarding that ProfileRemoteRepositoryImpl does.
 */
package ru.jaltatec.teacherjournal.ui.profile.repository

import io.reactivex.Single

import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi
import ru.jaltatec.teacherjournal.core.network.response.BaseResponse

class RemoteProfileRepositoryImpl(val api: TeacherJournalApi) : RemoteProfileRepository {

    override fun changeLanguage(token: String, userId: Long, locale: String): Single<BaseResponse> =
        api.changeLanguage(token, userId, locale)
}
