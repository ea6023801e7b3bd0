/*
 * Carries the reply to syncing one mark: status, message, local id and the mark, which Gson reads
 * from the JSON key grade.
 */
package ru.jaltatec.teacherjournal.core.network.models

import com.google.gson.annotations.SerializedName
import ru.jaltatec.teacherjournal.core.database.entity.Mark

data class MarkSyncResult(
    val status: String? = null,
    val message: String? = null,
    val localId: Long? = null,
    @SerializedName("grade")
    val mark: Mark? = null
) {

    enum class Status {
        Success
    }

}
