/*
 * Pairs one journal key with the role names held on that journal.
 */
package ru.jaltatec.teacherjournal.core.network.response

data class JournalRole(
        val journalKey: JournalKey,
        val roles: Collection<String>
)
