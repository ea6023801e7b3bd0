/*
 * Lists the journals on offer: groups, reporting periods, subjects, role sets per journal key, and
 * group messenger entry points. Every field defaults to null, and the first four are var, so they
 * can be reassigned after construction.
 */
package ru.jaltatec.teacherjournal.core.network.response

import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.database.entity.ReportingPeriod
import ru.jaltatec.teacherjournal.core.database.entity.Subject
import ru.jaltatec.teacherjournal.core.network.models.GroupEntryPoint

data class JournalsResponse(
        var groups: Collection<Group>? = null,
        var reportingPeriods: Collection<ReportingPeriod>? = null,
        var subjects: Collection<Subject>? = null,
        var teacherRoles: Collection<JournalRole>? = null,
        val messengerEntryPoints: Collection<GroupEntryPoint>? = null
) : BaseResponse()
