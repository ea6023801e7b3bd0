/*
 * Declares the data operations for the push check screen (sending a test notification, sending a
 * device token, reading and changing push settings), each taking a token string and returning an
 * RxJava Single or Completable.
 */
package ru.jaltatec.teacherjournal.ui.profile.push_check.repository

import io.reactivex.Completable
import io.reactivex.Single
import ru.jaltatec.teacherjournal.core.network.response.BaseResponse
import ru.jaltatec.teacherjournal.core.network.response.PushSettingChangeResponse
import ru.jaltatec.teacherjournal.core.network.response.PushSettingsResponse

interface CheckPushRepository {

    fun sendTestPushNotification(token: String, personId: Long, deviceToken: String): Single<BaseResponse>

    fun sendDeviceToken(token: String, deviceToken: String): Completable

    fun getPushSettings(token: String, userId: Long): Single<PushSettingsResponse>

    fun setPushSetting(
        token: String, userId: Long, pushType: String, isEnabled: Boolean
    ): Single<PushSettingChangeResponse>

}
