/*
 * Pairs a student id with family chat entry points, each holding optional Sferum chat info.
 */
package ru.jaltatec.teacherjournal.core.network.models

import ru.jaltatec.teacherjournal.core.network.response.SferumInfo

data class StudentEntryPoints(
    val studentId: Long?,
    val familyJids: List<EntryPoint>
) {
    inner class EntryPoint(val text: String?, val jid: String?, val sferumChatInfo: SferumInfo?)
}
