/*
 * Describes a group title row, which works like GroupHeaderItem but has the GROUP_TITLE view type.
 * Its itemId comes from the group's hashCode.
 */
package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.view.BaseItem

data class GroupTitle(val group: Group): BaseItem {
    override val viewType: BaseItem.ViewType
        get() = BaseItem.ViewType.GROUP_TITLE

    override val itemId: Long
        get() = group.hashCode().toLong()

    override fun areItemsTheSame(item: BaseItem): Boolean {
        return super.areItemsTheSame(item)
    }
}
