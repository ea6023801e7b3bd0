/*
 * Wraps the status of an upload task in a base response.
 */
package ru.jaltatec.teacherjournal.core.network.response

import ru.jaltatec.teacherjournal.core.network.models.TaskStatus

data class TaskStateResponse(
    val uploadTask: TaskStatus
) : BaseResponse()
