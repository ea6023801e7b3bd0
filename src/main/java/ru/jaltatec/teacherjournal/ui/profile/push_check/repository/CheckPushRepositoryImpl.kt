/*
 * Implements the push check repository by passing each call to TeacherJournalApi with the same
 * arguments and returning its Single or Completable unchanged. No threading, caching or error
 * mapping is added here, so scheduling and error handling fall to whoever subscribes.
 */
package ru.jaltatec.teacherjournal.ui.profile.push_check.repository

import io.reactivex.Completable
import io.reactivex.Single
import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi
import ru.jaltatec.teacherjournal.core.network.response.BaseResponse
import ru.jaltatec.teacherjournal.core.network.response.PushSettingChangeResponse
import ru.jaltatec.teacherjournal.core.network.response.PushSettingsResponse

class CheckPushRepositoryImpl(val api: TeacherJournalApi) : CheckPushRepository {

    override fun sendTestPushNotification(token: String, personId: Long, deviceToken: String): Single<BaseResponse> {
        return api.sendTestNotification(token, personId, deviceToken)
    }

    override fun sendDeviceToken(token: String, deviceToken: String): Completable {
        return api.sendDeviceToken(token, deviceToken)
    }

    override fun getPushSettings(token: String, userId: Long): Single<PushSettingsResponse> {
        return api.getPushSettings(token, userId)
    }

    override fun setPushSetting(
        token: String, userId: Long, pushType: String, isEnabled: Boolean
    ): Single<PushSettingChangeResponse> {
        return api.setPushSetting(token, userId, pushType, isEnabled)
    }
}
