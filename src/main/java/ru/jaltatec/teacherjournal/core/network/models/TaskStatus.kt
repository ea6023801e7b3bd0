/*
 * Holds a task's id, its state as plain text and an optional container id.
 */
package ru.jaltatec.teacherjournal.core.network.models

data class TaskStatus(
    val id: String,
    val state: String,
    val containerId: String? = null
) {

    enum class State {
        NotSet,
        InProgress,
        Completed,
        Failed
    }
}
