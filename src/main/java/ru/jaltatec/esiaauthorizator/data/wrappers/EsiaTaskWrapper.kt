/*
 * A serializable pair of a task id and a numeric region id.
 */
package ru.jaltatec.esiaauthorizator.data.wrappers

import kotlinx.serialization.Serializable

@Serializable
data class EsiaTaskWrapper(val taskId: String, val regionId: Int)
