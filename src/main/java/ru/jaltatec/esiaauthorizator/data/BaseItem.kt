package ru.jaltatec.esiaauthorizator.data

/**
 * A row of the sign-in module's lists; BaseItemAdapter picks the holder by the view type's ordinal.
 */
interface BaseItem {
    val viewType: ViewType

    enum class ViewType {
        EsiaRegion,
        StyleableTextItem,
        LinkedUser
    }
}
