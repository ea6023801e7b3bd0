package ru.jaltatec.teacherjournal.core.network.response

import com.google.gson.annotations.SerializedName

import ru.jaltatec.teacherjournal.core.network.models.MarkSyncResult

/**
 * Ответ сервера на отправку отредактированных оценок.
 */

class SyncMarksResponse(
    @SerializedName("response")
    val syncResults: List<MarkSyncResult>
) : BaseResponse()
