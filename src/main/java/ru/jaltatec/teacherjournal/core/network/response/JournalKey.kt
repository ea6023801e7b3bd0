/*
 * Identifies one journal by group, reporting period and subject; each part may be null.
 */
package ru.jaltatec.teacherjournal.core.network.response

data class JournalKey(
        val groupId: Long?,
        val periodId: Long?,
        val subjectId: Long?
)
