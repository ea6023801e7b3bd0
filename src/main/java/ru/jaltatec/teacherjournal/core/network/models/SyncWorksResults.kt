/*
 * Wraps the per-work sync results read from the JSON key response.
 */
package ru.jaltatec.teacherjournal.core.network.models

import com.google.gson.annotations.SerializedName

data class SyncWorksResults(
    @SerializedName("response") val syncResults: List<SyncWorkResult>
)
