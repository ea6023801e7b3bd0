package ru.jaltatec.esiaauthorizator.data

import kotlinx.serialization.Serializable

/**
 * A journal user linked to the signed-in person, offered for the choice of account.
 */
@Serializable
data class User(
    val firstName: String? = null,
    val middleName: String? = null,
    val lastName: String? = null,
    val avatarUrl: String? = null,
    val userId: Long? = null,
    val school: School? = null
) : BaseItem, java.io.Serializable {

    override val viewType: BaseItem.ViewType get() = BaseItem.ViewType.LinkedUser

    /** The name parts that are present, joined by the delimiter. */
    fun getFullName(delimiter: String): CharSequence =
        listOfNotNull(firstName, middleName, lastName).filter { it.isNotEmpty() }.joinToString(delimiter)

    /** First letters of the first and last names, joined by the delimiter. */
    fun getInitials(delimiter: String): String =
        listOfNotNull(firstName?.firstOrNull(), lastName?.firstOrNull()).joinToString(delimiter)

    @Serializable
    data class School(val name: String? = null) : java.io.Serializable
}
