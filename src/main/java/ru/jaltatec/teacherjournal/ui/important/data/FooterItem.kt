/*
 * Footer list item holding optional text; its id is the text's hash code, which is 0 when the text
 * is null.
 */
package ru.jaltatec.teacherjournal.ui.important.data

import ru.jaltatec.teacherjournal.core.view.BaseItem

data class FooterItem(val text: String?) : BaseItem {
    override val itemId: Long
        get() = (text.hashCode()).toLong()

    override val viewType: BaseItem.ViewType
        get() = BaseItem.ViewType.FOOTER_ITEM

    override fun areItemsTheSame(other: BaseItem) = super.areItemsTheSame(other)
}
