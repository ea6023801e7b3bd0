/*
 * Implements the repository by passing each call straight to TeacherJournalApi and returning that
 * API's Single as is, with no caching, scheduling or error mapping.
 */
package ru.jaltatec.teacherjournal.ui.main.repository

import io.reactivex.Single
import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi
import ru.jaltatec.teacherjournal.core.network.response.BaseResponse
import ru.jaltatec.teacherjournal.core.network.response.UserContextResponse

class RemoteMainRepositoryImpl(
    val api: TeacherJournalApi
) : RemoteMainRepository {

    /**
     * Named-argument calls made through the interface type still use accessToken, not token.
     */
    override fun requestUserContext(token: String, userId: Long): Single<UserContextResponse> {
        return api.getUserContext(token, userId)
    }

    override fun changeLanguage(
        token: String,
        userId: Long,
        locale: String
    ): Single<BaseResponse> {
        return api.changeLanguage(token, userId, locale)
    }
}
