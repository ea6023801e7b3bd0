/*
 * Shows the empty-state message for the weekly journal, choosing its text from the item's view
 * type.
 */
package ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.view.adapter

import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.getContext
import ru.jaltatec.teacherjournal.databinding.ItemWeeklyJournalNoDataBinding
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.data.WeeklyJournalMainItem

class NoDataItemHolder(val viewBinding: ItemWeeklyJournalNoDataBinding) :
    MainViewHolder<WeeklyJournalNoDataItem?>(viewBinding.root) {

    override fun bindTo(data: WeeklyJournalNoDataItem?) {
        // Other view types, or a null item, resolve to no string, and the text is then set to
        // null, which clears any message left from an earlier bind.
        val message = when (data?.viewType) {
            WeeklyJournalMainItem.ViewType.NoData -> R.string.weekly_journal_cards_no_lessons__and_no_students
            WeeklyJournalMainItem.ViewType.NoLessons -> R.string.weekly_journal_cards_no_lessons
            WeeklyJournalMainItem.ViewType.NoStudents -> R.string.weekly_journal_cards_no_students
            else -> null
        }
        viewBinding.messageTextView.text = message?.let { viewBinding.getContext().getString(it) }
    }
}
