/*
 * CommentUser holds a comment author's identity and display data. Equality and hashing are written
 * by hand so the roles array counts by content. fio and shortFirstLastName build two display forms
 * of the name, each passed through clearNulls.
 */
package ru.jaltatec.teacherjournal.ui.group.post.data

import ru.jaltatec.teacherjournal.core.clearNulls

data class CommentUser(
    val id: Long? = -1,
    val firstName: String? = null,
    val middleName: String? = null,
    val lastName: String? = null,
    val roles: Array<String>? = emptyArray(),
    val avatarUrl: String? = null,
    val redirectUrl: String? = null
) {
    // Roles are compared and hashed by content, not by array identity
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as CommentUser
        if (id != other.id) return false
        if (firstName != other.firstName) return false
        if (middleName != other.middleName) return false
        if (lastName != other.lastName) return false
        if (!(roles contentEquals other.roles)) return false
        if (avatarUrl != other.avatarUrl) return false
        if (redirectUrl != other.redirectUrl) return false
        return true
    }

    /**
     * Hashes the same fields that equals compares, folding each in with a factor of 31. A null
     * field adds 0, so users that are equal get the same hash.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (firstName?.hashCode() ?: 0)
        result = 31 * result + (middleName?.hashCode() ?: 0)
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + (roles?.contentHashCode() ?: 0)
        result = 31 * result + (avatarUrl?.hashCode() ?: 0)
        result = 31 * result + (redirectUrl?.hashCode() ?: 0)
        return result
    }

    /**
     * Gives the last name followed by the initials. For example, lastName "Smith", firstName
     * "Anna" and middleName "Lee" give "Smith A.L.". A null lastName is interpolated as the text
     * "null" before clearNulls runs.
     */
    val fio: String get() = "$lastName ${getInitials()}".clearNulls()
    private fun getInitials(): String {
        val initialsFio = StringBuilder()
        // A null or empty name part adds nothing, so no stray dot appears.
        if (!firstName.isNullOrEmpty()) initialsFio.append("${firstName.first()}.")
        if (!middleName.isNullOrEmpty()) initialsFio.append("${middleName.first()}.")
        return initialsFio.toString()
    }

    /**
     * getOrNull(0) gives null for an empty string as well as for a null name, and template
     * interpolation turns that into "null". For example, "Anna" and "Smith" give "A S".
     */
    val shortFirstLastName: String get() = "${firstName?.getOrNull(0)} ${lastName?.getOrNull(0)}".clearNulls()
}
