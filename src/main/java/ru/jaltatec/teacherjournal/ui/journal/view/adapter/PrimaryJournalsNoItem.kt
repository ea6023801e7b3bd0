package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import ru.jaltatec.teacherjournal.core.view.BaseItem

/**
 * A list item with the PRIMARY_JOURNALS_NO_ITEMS view type and a fixed itemId of 0, so every
 * instance shares the same id.
 */
class PrimaryJournalsNoItem: BaseItem {
    override val viewType: BaseItem.ViewType = BaseItem.ViewType.PRIMARY_JOURNALS_NO_ITEMS
    override val itemId: Long = 0
}
