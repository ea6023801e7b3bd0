/*
 * Bundles user context fields and lets callers find a school by id.
 */
package ru.jaltatec.teacherjournal.core.network.response

import ru.jaltatec.teacherjournal.core.network.models.Info
import ru.jaltatec.teacherjournal.core.network.models.School

data class UserContextResponse(
    val experiments: Experiments?,
    var info: Info? = null,
    var schools: List<School>? = null,
    val sferumInfo: SferumInfo?,
    var profCommunitiesUrl: String?,
) : BaseResponse() {
    /**
     * Null schools and no match both yield null, and for duplicate ids the first match is
     * returned.
     */
    fun getSchoolById(id: Long): School? {
        return schools?.firstOrNull { it.id == id }
    }
}
