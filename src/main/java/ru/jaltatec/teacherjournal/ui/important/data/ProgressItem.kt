package ru.jaltatec.teacherjournal.ui.important.data

import ru.jaltatec.teacherjournal.core.view.BaseItem

class ProgressItem : BaseItem {

    override fun getViewType() = BaseItem.ViewType.ITEMS_LOADING_PROGRESS

    /**
     * Fixed id 0, so every progress item counts as the same row.
     */
    override fun getItemId(): Long = 0L
}
