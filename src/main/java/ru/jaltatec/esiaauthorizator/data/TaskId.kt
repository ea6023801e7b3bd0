/*
 * Wraps a nullable task identifier string, usable with kotlinx.serialization and Java
 * serialization.
 */
package ru.jaltatec.esiaauthorizator.data

import kotlinx.serialization.Serializable

@Serializable
data class TaskId(val taskId: String?) : java.io.Serializable {
    companion object {
        const val SERIALIZABLE_NAME = "taskId"
    }
}
