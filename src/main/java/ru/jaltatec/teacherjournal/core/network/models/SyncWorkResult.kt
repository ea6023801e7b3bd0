/*
 * Outcome of syncing one Work: status, message, local id and returned work.
 */
package ru.jaltatec.teacherjournal.core.network.models

import ru.jaltatec.teacherjournal.core.database.entity.Work

data class SyncWorkResult(
    val status: String? = null,
    val message: String? = null,
    val localId: Long? = null,
    val work: Work?
)
