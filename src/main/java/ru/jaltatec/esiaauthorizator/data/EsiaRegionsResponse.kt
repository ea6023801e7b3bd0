/*
 * Regions reply; regions is null when the server omits the field.
 */
package ru.jaltatec.esiaauthorizator.data

import kotlinx.serialization.Serializable

@Serializable
data class EsiaRegionsResponse(val regions: List<EsiaRegion>? = null)
