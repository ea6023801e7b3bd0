/*
 * Loading-progress list item whose id is always 0.
 */
package ru.jaltatec.teacherjournal.ui.important.data

import ru.jaltatec.teacherjournal.core.view.BaseItem

class ProgressItem : BaseItem {

    override val viewType get() = BaseItem.ViewType.ITEMS_LOADING_PROGRESS

    override val itemId: Long get() = 0L
}
