/*
 * List item of the no-journals view type, whose id is always zero.
 */
package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import ru.jaltatec.teacherjournal.core.view.BaseItem

class TeacherJournalsNoItem : BaseItem {

    override val itemId: Long
        get() = 0
    override val viewType: BaseItem.ViewType = BaseItem.ViewType.TEACHER_JOURNALS_NO_ITEMS
}
