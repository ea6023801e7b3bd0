/*
 * Serializable user profile shown as a linked-user list item, with helpers that build a full name
 * and initials from the nullable name parts.
 */
package ru.jaltatec.teacherjournal.core.network.models

import java.io.Serializable
import ru.jaltatec.teacherjournal.core.clearNulls
import ru.jaltatec.teacherjournal.core.view.BaseItem

data class User(
    val firstName: String? = null,
    val middleName: String? = null,
    val lastName: String? = null,
    val avatarUrl: String? = null,
    val userId: Long? = null,
    val school: School? = null
): BaseItem, Serializable {

    fun getFullName(delimiter: String): CharSequence {
        // Nullable parts are concatenated as is, so a missing part becomes the text "null" before
        // clearNulls runs; with delimiter " " and no middle name this gives "Ann null Lee".
        return (firstName + delimiter + middleName + delimiter + lastName).clearNulls()
    }

    fun getInitials(delimiter: String): String {
        val result = buildString {
            // With "Ann", "Lee" and delimiter "." the result is "A.L"; the delimiter is added only
            // with a last name, so a missing first name gives ".L".
            if (!firstName.isNullOrEmpty()) {
                append(firstName[0])
            }
            if (!lastName.isNullOrEmpty()) {
                append(delimiter)
                append(lastName[0])
            }
        }
        return result
    }

    override fun areItemsTheSame(item: BaseItem): Boolean {
        return super.areItemsTheSame(item)
    }

    override val viewType: BaseItem.ViewType get() = BaseItem.ViewType.LINKED_USER

    /**
     * A user without userId reports 0, so all such users share one item id.
     */
    override val itemId: Long get() = userId ?: 0L

    companion object {
        const val SERIALIZABLE_NAME = "User"
    }
}
