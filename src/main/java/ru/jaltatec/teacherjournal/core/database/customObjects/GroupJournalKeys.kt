/*
 * Bundles a group, its subject journal keys and an optional entry point; all fields are nullable.
 */
package ru.jaltatec.teacherjournal.core.database.customObjects

import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.database.entity.GroupEntryPoint

data class GroupJournalKeys(
    val group: Group?,
    val journalKeys: List<SubjectJournalKey>?,
    val entryPoint: GroupEntryPoint? = null
)
