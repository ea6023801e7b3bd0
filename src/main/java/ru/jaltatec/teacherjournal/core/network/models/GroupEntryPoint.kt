/*
 * Bundles a group's id, jid, text and chat info, all nullable; only jid can be reassigned.
 */
package ru.jaltatec.teacherjournal.core.network.models

import java.io.Serializable

import ru.jaltatec.teacherjournal.core.network.response.SferumInfo

data class GroupEntryPoint(
    val groupId: Long?,
    var jid: String?,
    val text: String?,
    val sferumChatInfo: SferumInfo?,
) : Serializable
