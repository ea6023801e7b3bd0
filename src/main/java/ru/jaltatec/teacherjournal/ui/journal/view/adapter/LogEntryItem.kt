package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import ru.jaltatec.teacherjournal.core.view.BaseItem

/**
 * A LOG_ENTRY list item that wraps a string. Its itemId is the string's hashCode, so equal strings
 * get the same id.
 */
class LogEntryItem(val value: String): BaseItem {
    override val viewType: BaseItem.ViewType = BaseItem.ViewType.LOG_ENTRY
    override val itemId: Long = value.hashCode().toLong()
}
