/*
 * Holds a nullable integer status and nullable error text, with a nested enum naming task states.
 */
package ru.jaltatec.esiaauthorizator.data

import kotlinx.serialization.Serializable

@Serializable
data class TaskStatus(val taskStatus: Int?, val error: String?) : java.io.Serializable
{
    // Ordinals run from Undefined at 0 to Expired at 5.
    enum class TaskState() {
        Undefined,
        Pending,
        Executing,
        Completed,
        Error,
        Expired
    }
    companion object {
        const val SERIALIZABLE_NAME = "TaskStatus"
    }
}
