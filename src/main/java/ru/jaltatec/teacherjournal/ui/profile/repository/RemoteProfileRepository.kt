/*
 * Declares one network call that changes a user's language, given a token, user id and locale.
 */
package ru.jaltatec.teacherjournal.ui.profile.repository

import io.reactivex.Single

import ru.jaltatec.teacherjournal.core.network.response.BaseResponse

interface RemoteProfileRepository {

    fun changeLanguage(token: String, userId: Long, locale: String): Single<BaseResponse>

}
