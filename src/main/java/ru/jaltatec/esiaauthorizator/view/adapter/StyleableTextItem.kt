package ru.jaltatec.esiaauthorizator.view.adapter

import ru.jaltatec.esiaauthorizator.data.BaseItem

data class StyleableTextItem(val text: String, val style: Int, val showDivider: Boolean = false): BaseItem {

    override val viewType = BaseItem.ViewType.StyleableTextItem

    // showDivider is part of equality so a divider change rebinds the row
    override fun equals(other: Any?): Boolean {
        return (other is StyleableTextItem) && this.text == other.text && this.style == other.style && this.showDivider == other.showDivider
    }

    /**
     * Hashes text only, which stays consistent with equals because equal items share text.
     */
    override fun hashCode(): Int {
        return text.hashCode()
    }
}
