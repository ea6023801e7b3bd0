/*
 * Pairs one group with its list of reporting periods as a single value.
 */
package ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.data

import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.database.entity.ReportingPeriod

data class GroupReportingPeriods(val group: Group,
                                 val periods: List<ReportingPeriod>)
