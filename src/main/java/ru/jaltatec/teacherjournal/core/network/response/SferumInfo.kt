/*
 * Describes the chat link and the URL redirect rules, each pairing a regex with one of three
 * actions.
 */
package ru.jaltatec.teacherjournal.core.network.response

import kotlinx.serialization.Serializable

data class SferumInfo(
    val sferumChatUrl: String? = null,
    val redirectOptions: List<RedirectOption>? = null
) {
    @Serializable
    data class RedirectOption(
        val regex: String,
        val action: RedirectAction
    )

    enum class RedirectAction {
        OpenInternally,
        OpenExternally,
        Disable
    }

    /**
     * Empty and null URLs both disable the chat.
     */
    fun sferumChatEnabled() = !sferumChatUrl.isNullOrEmpty()
}
