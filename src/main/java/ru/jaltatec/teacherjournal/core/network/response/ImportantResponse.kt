/*
 * Important-data reply whose indicators are converted into lesson troubles for a given school.
 */
package ru.jaltatec.teacherjournal.core.network.response

import ru.jaltatec.teacherjournal.core.database.entity.LessonTrouble

data class ImportantResponse(
    val indicators: List<Indicator>?,
    val messengerEntryPoint: ImportantMessengerEntryPoint?
) {

    /**
     * Concatenates each indicator's troubles in indicator order; null indicators yield an empty
     * list.
     */
    fun getLessonsTroubles(schoolId: Long): List<LessonTrouble> =
        mutableListOf<LessonTrouble>().apply {
            indicators?.forEach { indicator -> addAll(indicator.toLessonTrouble(schoolId)) }
        }
}
