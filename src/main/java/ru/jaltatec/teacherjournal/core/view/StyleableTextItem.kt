/*
 * A list item carrying text, a style resource id and a divider flag. equals compares only text and
 * style and ignores showDivider.
 */
package ru.jaltatec.teacherjournal.core.view

data class StyleableTextItem(
    val text: String,
    val style: Int,
    val showDivider: Boolean = false
) : BaseItem {
    override val viewType: BaseItem.ViewType get() = BaseItem.ViewType.STYLABLE_TEXT_ITEM
    override fun areItemsTheSame(item: BaseItem): Boolean = super.areItemsTheSame(item)
    /**
     * Derived from the text alone, as is hashCode, so items with equal text share both values.
     */
    override val itemId: Long get() = text.hashCode().toLong()
    override fun equals(other: Any?): Boolean = when (other) {
        is StyleableTextItem -> text == other.text && style == other.style
        else -> false
    }

    override fun hashCode(): Int = text.hashCode()
}
