/*
 * Tells whether two epoch-millisecond timestamps fall on the same calendar day in the default time
 * zone. It reuses two shared Calendar objects that each call overwrites.
 */
package ru.symetro.weeklyview

import java.util.Calendar

object DateFormat {
    private val calenderInstance = Calendar.getInstance()
    private val calenderCompare = Calendar.getInstance()

    fun isSameDay(timestamp1: Long, timestamp2: Long): Boolean {
        calenderInstance.timeInMillis = timestamp1
        calenderCompare.timeInMillis = timestamp2

        // Day, month and year must all match.
        val isSameDay = calenderInstance.get(Calendar.DAY_OF_MONTH) == calenderCompare.get(Calendar.DAY_OF_MONTH) &&
                calenderInstance.get(Calendar.MONTH) == calenderCompare.get(Calendar.MONTH) &&
                calenderInstance.get(Calendar.YEAR) == calenderCompare.get(Calendar.YEAR)
        return isSameDay
    }

}
