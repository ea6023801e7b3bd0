/*
 * Holds a start and end time as string parts and formats them as an interval.
 */
package ru.jaltatec.teacherjournal.core.database.entity

import java.io.Serializable

data class Hour(
    val startHour: String?,
    val startMinute: String?,
    val endHour: String?,
    val endMinute: String?
) : Serializable {
    /**
     * Example: "8", "00", "9" and "45" give "8:00 - 9:45". A missing part prints as empty.
     */
    fun interval(): String {
        return if (!isNullOrEmpty()) "${startHour.orEmpty()}:${startMinute.orEmpty()} - ${endHour.orEmpty()}:${endMinute.orEmpty()}" else ""
    }

    fun isNullOrEmpty(): Boolean = startHour.isNullOrEmpty() && endHour.isNullOrEmpty() && startMinute.isNullOrEmpty() && endMinute.isNullOrEmpty()
}
