/*
 * Describes a group header row for the teacher journal list. Its itemId comes from the group's
 * hashCode, and it delegates item identity to BaseItem's default.
 */
package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.view.BaseItem

data class GroupHeaderItem(val group: Group): BaseItem {
    override val viewType: BaseItem.ViewType
        get() = BaseItem.ViewType.TEACHER_JOURNALS_GROUP_HEADER
    override val itemId: Long
        get() = group.hashCode().toLong()

    override fun areItemsTheSame(item: BaseItem): Boolean {
        return super.areItemsTheSame(item)
    }
}
