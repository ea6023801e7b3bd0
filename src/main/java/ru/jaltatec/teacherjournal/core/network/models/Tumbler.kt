/*
 * Describes a named push-notification toggle: its push type as text, its name and an on/off flag,
 * all nullable.
 */
package ru.jaltatec.teacherjournal.core.network.models

data class Tumbler(
    val pushType: String? = null,
    val name: String? = null,
    val isEnabled: Boolean? = null
) {

    enum class Type {
        NewChatMessage,
        NewTeacherComment,
        ZoneChange,
        NewPost,
        NewMark
    }
}
