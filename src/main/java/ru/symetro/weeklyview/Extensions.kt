package ru.symetro.weeklyview

import java.util.Calendar

/**
 * Выставляет все поля времени в вызывающий Calendar в 00:00:00:00
 */
fun Calendar.clearTime() {
    this[Calendar.HOUR] = 0
    // HOUR_OF_DAY is set last, so it decides the hour: midnight.
    this[Calendar.HOUR_OF_DAY] = 0
    this[Calendar.MINUTE] = 0
    this[Calendar.SECOND] = 0
    this[Calendar.MILLISECOND] = 0
}
