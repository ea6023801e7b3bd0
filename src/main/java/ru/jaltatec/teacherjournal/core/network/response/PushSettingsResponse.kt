/*
 * Wraps a non-null Tumbler list under the JSON key "settings".
 */
package ru.jaltatec.teacherjournal.core.network.response

import ru.jaltatec.teacherjournal.core.network.models.Tumbler

data class PushSettingsResponse(
    val settings: List<Tumbler>
) : BaseResponse()
