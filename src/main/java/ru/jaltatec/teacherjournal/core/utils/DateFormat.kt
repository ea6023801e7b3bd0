/*
 * Formats timestamps with SimpleDateFormat patterns in the app's current language and answers
 * calendar questions: today, yesterday, same day or year, and academic year. isToday, isYesterday,
 * isBefore and dateFromTimestamp take Unix seconds, while isSameDay and isSameYear take
 * milliseconds. Every calendar helper writes into the same two Calendar fields and overwrites
 * whatever the previous call left there.
 */
package ru.jaltatec.teacherjournal.core.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import ru.jaltatec.teacherjournal.core.app.TeacherJournalApp

object DateFormat {
    const val MONTH = "LLLL"
    const val SHORT_DATE = "d MMM"
    const val SHORT_DATE_DAY_NAME = "d MMM (EE)"

    const val HUMAN_FORMAT_1 = "dd MMM в HH:mm"
    const val HUMAN_FORMAT_2 = "EEEE, dd MMM"
    const val HUMAN_FORMAT_5 = "dd MMMM, EEEE"
    const val HUMAN_FORMAT_6 = "dd MMM, HH:mm"
    const val HUMAN_FORMAT_7 = "EEEE, dd MMMM"
    const val HUMAN_FORMAT_8 = "dd MMMM в HH:mm"
    const val HUMAN_FORMAT_11 = "d MMM yyyy"
    const val HUMAN_FORMAT_12 = "d MMMM"
    const val HUMAN_FORMAT_13 = "d MMMM yyyy"
    const val HUMAN_FORMAT9 = "dd.MM.yyyy"


    const val FORMAT_NUMERIC_DATE = "d"
    const val FORMAT_HHMM = "HH:mm"
    const val FORMAT_API = "yyyy-MM-dd HH:mm:ss"
    const val FORMAT_DAY_NAME_SHORT = "EE"

    /**
     * One day in milliseconds, which is 24 × 60 × 60 × 1000.
     */
    private val oneDay = 86400000L

    /**
     * Converts seconds to a Date, so a timestamp of 1000 becomes 1,000,000 ms, and a null
     * timestamp becomes epoch 0. Any exception, such as one from an invalid pattern, yields an
     * empty string.
     */
    fun dateFromTimestamp(timestamp: Long?, pattern: String): String {
        try {
            val locale = Locale(TeacherJournalApp.app.localeManager.language)
            val date = Date((timestamp ?: 0) * 1000)
            return SimpleDateFormat(pattern, locale).format(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Moves the calendar to the start of its current day, so 14:35:10.250 becomes 00:00:00.000 on
     * the same date.
     */
    private fun resetToMidnight(calendar: Calendar) {
        calendar[Calendar.HOUR_OF_DAY] = calendar.getActualMinimum(Calendar.HOUR_OF_DAY)
        calendar[Calendar.MINUTE] = calendar.getActualMinimum(Calendar.MINUTE)
        calendar[Calendar.SECOND] = calendar.getActualMinimum(Calendar.SECOND)
        calendar[Calendar.MILLISECOND] = calendar.getActualMinimum(Calendar.MILLISECOND)
    }

    fun isToday(ts: Long): Boolean {
        val instant = ts * 1000
        calendarInstance.timeInMillis = instant
        calendarCompare.timeInMillis = System.currentTimeMillis()
        resetToMidnight(calendarCompare)
        // Holds the midnights from two days back to two days ahead; only index 2 (today's start)
        // and index 3 (tomorrow's start) are read.
        val bounds = longArrayOf(calendarCompare.timeInMillis - 2 * oneDay, calendarCompare.timeInMillis - oneDay,
                calendarCompare.timeInMillis,
                calendarCompare.timeInMillis + oneDay,
                calendarCompare.timeInMillis + 2 * oneDay
        )
        // Today is the half-open range from today's midnight up to, but not including, tomorrow's
        // midnight.
        return instant >= bounds[2] && instant < bounds[3]
    }

    /**
     * Takes milliseconds, unlike isToday and isYesterday.
     */
    fun isSameDay(timestamp1: Long, timestamp2: Long): Boolean {
        val cal1 = calendarInstance.apply { timeInMillis = timestamp1 }
        val cal2 = calendarCompare.apply { timeInMillis = timestamp2 }

        val day1 = cal1.get(Calendar.DAY_OF_MONTH)
        val day2 = cal2.get(Calendar.DAY_OF_MONTH)
        val month1 = cal1.get(Calendar.MONTH)
        val month2 = cal2.get(Calendar.MONTH)
        val year1 = cal1.get(Calendar.YEAR)
        val year2 = cal2.get(Calendar.YEAR)

        return day1 == day2 && month1 == month2 && year1 == year2
    }

    fun isSameYear(timestamp: Long, other: Long): Boolean {
        val cal1 = calendarInstance.apply { timeInMillis = timestamp }
        val cal2 = calendarCompare.apply { timeInMillis = other }

        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
    }

    fun isYesterday(timestamp: Long): Boolean {
        val instant = timestamp * 1000
        calendarInstance.timeInMillis = instant
        calendarCompare.timeInMillis = System.currentTimeMillis()
        resetToMidnight(calendarCompare)
        val bounds = longArrayOf(calendarCompare.timeInMillis - 2 * oneDay,
                calendarCompare.timeInMillis - oneDay,
                calendarCompare.timeInMillis,
                calendarCompare.timeInMillis + oneDay,
                calendarCompare.timeInMillis + 2 * oneDay
        )
        // Yesterday is the range from midnight minus oneDay up to today's midnight, so 23:59
        // yesterday passes and today's 00:00 does not.
        return instant >= bounds[1] && instant < bounds[2]
    }

    /**
     * True once the seconds timestamp lies strictly before the current time.
     */
    fun isBefore(ts: Long) = System.currentTimeMillis() > ts * 1000

    /**
     * The year is counted from 1 August. On a March date in year Y the comparison date lies ahead,
     * so Y − 1 is returned; on a September date in year Y, Y is returned.
     */
    val currentAcademicYear: Int get() {
        calendarInstance.timeInMillis = System.currentTimeMillis()
        calendarCompare.timeInMillis = System.currentTimeMillis()

        /* условно новый учебный год начинается 1-го августа */
        val juneCompare = calendarCompare.apply {
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.MONTH, Calendar.AUGUST)
        }
        return if (calendarInstance.after(juneCompare)) {
            calendarInstance.get(Calendar.YEAR)
        } else {
            calendarInstance.get(Calendar.YEAR) - 1
        }
    }

    // Fields
    private val calendarInstance = Calendar.getInstance()
    /**
     * Shared by every calendar helper; each helper sets their time before reading, so no result
     * depends on an earlier call.
     */
    private val calendarCompare = Calendar.getInstance()
}
