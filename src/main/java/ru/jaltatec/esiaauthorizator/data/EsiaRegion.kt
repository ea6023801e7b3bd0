package ru.jaltatec.esiaauthorizator.data

import kotlinx.serialization.Serializable

/**
 * A region whose sign-in service can be used; esiaUrl is the page the WebView opens for it.
 */
@Serializable
data class EsiaRegion(
    val regionId: Int? = null,
    val name: String? = null,
    val esiaUrl: String? = null
) : BaseItem, java.io.Serializable {

    override val viewType: BaseItem.ViewType get() = BaseItem.ViewType.EsiaRegion
}
