/*
 * Header list item with an optional title and action label, shown with the HEADER_WITH_ACTION view
 * type.
 */
package ru.jaltatec.teacherjournal.ui.important.data

import ru.jaltatec.teacherjournal.core.view.BaseItem

data class HeaderWithActionItem(
    val text: String?,
    val action: String?
) : BaseItem {

    override val itemId: Long
        get() = text.hashCode().toLong() + action.hashCode()

    override val viewType: BaseItem.ViewType
        get() = BaseItem.ViewType.HEADER_WITH_ACTION

    override fun areItemsTheSame(other: BaseItem) = super.areItemsTheSame(other)
}
