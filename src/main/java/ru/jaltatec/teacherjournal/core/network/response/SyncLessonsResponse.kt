package ru.jaltatec.teacherjournal.core.network.response

import com.google.gson.annotations.SerializedName

import ru.jaltatec.teacherjournal.core.network.models.LessonsSyncResult

/**
 * Ответ сервера на отправку отредактированных уроков.
 */

class SyncLessonsResponse(
    @SerializedName("response")
    val syncResults: List<LessonsSyncResult>
) : BaseResponse()
