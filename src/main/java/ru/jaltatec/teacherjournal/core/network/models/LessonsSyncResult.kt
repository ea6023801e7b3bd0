/*
 * Reports one lesson's sync outcome: status, message, local id and lesson, each null when absent.
 */
package ru.jaltatec.teacherjournal.core.network.models

import ru.jaltatec.teacherjournal.core.database.entity.Lesson

data class LessonsSyncResult(
    val status: String? = null,
    val message: String? = null,
    val localId: Long? = null,
    val lesson: Lesson? = null,
)
