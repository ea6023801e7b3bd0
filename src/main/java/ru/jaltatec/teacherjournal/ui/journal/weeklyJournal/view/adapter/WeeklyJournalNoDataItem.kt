/*
 * Item holding only a view type; its id is the data-class hash, so equal types share an id.
 */
package ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.view.adapter

import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.data.WeeklyJournalMainItem

data class WeeklyJournalNoDataItem(
        override val viewType: WeeklyJournalMainItem.ViewType
) : WeeklyJournalMainItem {
    override val itemId: Long = this.hashCode().toLong()
}
