/*
 * Carries an optional task id, which is null when not supplied.
 */
package ru.jaltatec.teacherjournal.core.network.response

data class UploadResponse(
    val taskId: String? = null
) : BaseResponse()
