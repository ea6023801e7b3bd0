/*
 * List item of the vertical divider view type, always with id zero.
 */
package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import ru.jaltatec.teacherjournal.core.view.BaseItem

class VerticalDivider : BaseItem {

    override val itemId: Long
        get() = 0
    override val viewType: BaseItem.ViewType
        get() = BaseItem.ViewType.VERTICAL_DIVIDER
}
