/*
 * Pairs a group with a date range whose bounds are long values.
 */
package ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.data

import android.util.Range
import ru.jaltatec.teacherjournal.core.database.entity.Group

data class WeeklyJournalRequest(val group: Group,
                                val dateRange: Range<Long>)
