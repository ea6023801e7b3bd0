/*
 * Binds a group header row. Its weekly journal and group page text views pass the row's group to
 * the journal click listener.
 */
package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import ru.jaltatec.teacherjournal.core.view.BaseItemHolder
import ru.jaltatec.teacherjournal.databinding.ItemTeacherJournalsGroupActionHeaderBinding

class TeacherJournalsGroupHeaderViewHolder(

    val viewBinding: ItemTeacherJournalsGroupActionHeaderBinding,
    val clickListener: JournalKeyClickListener,

) : BaseItemHolder<GroupHeaderItem>(viewBinding.root) {

    /**
     * Listeners are set again on every bind, replacing the earlier ones. A null item or group
     * makes the clicks do nothing.
     */
    override fun bindTo(data: GroupHeaderItem?, position: Int?, totalSize: Int?) {

        viewBinding.weeklyJournalTextView.setOnClickListener {
            data?.group?.apply {
                clickListener.onWeeklyJournalClick(this)
            }
        }

        viewBinding.groupPageTextView.setOnClickListener { view ->
            data?.group?.apply {
                // Unlike the weekly journal click, this one also passes the clicked view.
                clickListener.onGroupPageClick(this, view)
            }
        }
    }
}
