/*
 * Wraps a single non-null Tumbler under the JSON key "setting".
 */
package ru.jaltatec.teacherjournal.core.network.response

import ru.jaltatec.teacherjournal.core.network.models.Tumbler

data class PushSettingChangeResponse(
    val setting: Tumbler
) : BaseResponse()
