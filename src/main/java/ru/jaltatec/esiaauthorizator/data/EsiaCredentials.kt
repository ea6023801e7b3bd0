package ru.jaltatec.esiaauthorizator.data

import kotlinx.serialization.Serializable

/**
 * Body of the sign-in by a finished sign-in task: the chosen linked user, the task and its region,
 * and the app's client credentials and scope.
 */
@Serializable
data class EsiaCredentials(
    val userId: Long,
    val taskId: String,
    val regionId: Int,
    val clientId: String,
    val accessToken: String,
    val scope: String
)
