/*
 * Describes a topic by optional name and event key, plus a creation flag that defaults to true,
 * and can be serialized.
 */
package ru.jaltatec.teacherjournal.core.network.models

import java.io.Serializable

data class Topic(
    val name: String? = null,
    val topicEventKey: String? = null,
    val canCreate: Boolean? = true
) : Serializable {

    override fun equals(other: Any?): Boolean {
        return other is Topic &&
            name == other.name &&
            topicEventKey == other.topicEventKey &&
            canCreate == other.canCreate
    }

    override fun hashCode(): Int {
        // Null fields count as 0, so Topic(null, null, null) hashes to 0; fields fold in with
        // multiplier 31 in the same order equals compares them.
        var result = name?.hashCode() ?: 0
        result = result * 31 + (topicEventKey?.hashCode() ?: 0)
        result = result * 31 + (canCreate?.hashCode() ?: 0)
        return result
    }
}
