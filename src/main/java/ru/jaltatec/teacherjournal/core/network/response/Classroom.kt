/*
 * Serializable classroom entry holding a text, a jid and optional Sferum chat info.
 */
package ru.jaltatec.teacherjournal.core.network.response

import java.io.Serializable

data class Classroom(
    val text: String?,
    val jid: String?,
    val sferumChatInfo: SferumInfo?
) : Serializable
