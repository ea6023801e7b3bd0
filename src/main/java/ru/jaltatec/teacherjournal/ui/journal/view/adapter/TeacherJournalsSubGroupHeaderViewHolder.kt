/*
 * Binds a subgroup header row so that tapping its weekly journal text view passes the row's group
 * to the journal click listener.
 */
package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import ru.jaltatec.teacherjournal.core.view.BaseItemHolder
import ru.jaltatec.teacherjournal.databinding.ItemTeacherJournalsSubGroupActionHeaderBinding

class TeacherJournalsSubGroupHeaderViewHolder(

    val viewBinding: ItemTeacherJournalsSubGroupActionHeaderBinding,
    val clickListener: JournalKeyClickListener,

) : BaseItemHolder<SubGroupHeaderItem>(viewBinding.root) {

    /**
     * A null item or group leaves the click without effect.
     */
    override fun bindTo(data: SubGroupHeaderItem?, position: Int?, totalSize: Int?) {

        viewBinding.weeklyJournalTextView.setOnClickListener {
            data?.group?.apply {
                clickListener.onWeeklyJournalClick(this)
            }
        }
    }
}
