/*
 * Bundles a group id with the start and end of a period.
 */
package ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.data

data class LocalWeeklyJournalRequestData(val groupId: Long,
                                         val periodStart: Long,
                                         val periodEnd: Long)
