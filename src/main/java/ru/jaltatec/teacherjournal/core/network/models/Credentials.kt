/*
 * Carries login details for an authentication request; scope and client fields take defaults
 * unless given.
 */
package ru.jaltatec.teacherjournal.core.network.models

import com.google.gson.annotations.SerializedName

import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi

class Credentials(
    @SerializedName("username")
    val login: String,
    val password: String,
    val scope: String = TeacherJournalApi.scope,
    val client_id: String = "YOUR_CLIENT_ID",
    val client_secret: String = "YOUR_CLIENT_SECRET",
    )
