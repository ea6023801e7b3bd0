/*
 * Wraps a Group as a subgroup header row whose view type is always
 * TEACHER_JOURNALS_SUBGROUP_HEADER and whose item id is the group's id. Item sameness is left to
 * BaseItem's default.
 */
package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.view.BaseItem

class SubGroupHeaderItem(val group: Group):BaseItem {
    override fun areItemsTheSame(item: BaseItem): Boolean {
        return super.areItemsTheSame(item)
    }

    override val viewType: BaseItem.ViewType
        get() = BaseItem.ViewType.TEACHER_JOURNALS_SUBGROUP_HEADER

    override val itemId: Long
        get() = group.id

}
