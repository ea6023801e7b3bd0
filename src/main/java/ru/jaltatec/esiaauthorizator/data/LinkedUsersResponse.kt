/*
 * Wraps a nullable list of User values for kotlinx.serialization and Java serialization.
 */
package ru.jaltatec.esiaauthorizator.data

import kotlinx.serialization.Serializable

@Serializable
data class LinkedUsersResponse(val users: List<User>?) : java.io.Serializable
