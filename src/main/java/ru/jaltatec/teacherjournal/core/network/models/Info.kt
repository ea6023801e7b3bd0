/*
 * Holds a user's ids, name parts, avatar and culture code, and derives a display name and
 * initials.
 */
package ru.jaltatec.teacherjournal.core.network.models

import ru.jaltatec.teacherjournal.core.clearNulls

data class Info(
    var userId: Long? = null,
    var personId: Long? = null,

    var firstName: String? = null,

    var middleName: String? = null,
    var lastName: String? = null,

    var avatarUrl: String?,
    var currentCultureCode: String?,
) {
    val fullName get() = "$firstName $lastName".clearNulls()
    /**
     * Anna Smith gives AS; a null name part adds nothing.
     */
    val initials: CharSequence get() = "${firstName?.first() ?: ""}${lastName?.first() ?: ""}"
}
