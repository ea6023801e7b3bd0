/*
 * Shows a final-journal column header holding the short name of the first work in a LessonWorks.
 * Null data or null works leaves the text null, and an empty works list makes get(0) throw.
 */
package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import ru.jaltatec.teacherjournal.core.database.customObjects.LessonWorks
import ru.jaltatec.teacherjournal.core.view.BaseItemHolder
import ru.jaltatec.teacherjournal.databinding.ItemFinalJournalHeaderBinding

class FinalLessonWorksViewHolder(
        val viewBinding: ItemFinalJournalHeaderBinding
) : BaseItemHolder<LessonWorks>(
        viewBinding.root
) {
    override fun bindTo(data: LessonWorks?, position: Int?, totalSize: Int?) {
        viewBinding.work.text = data?.works?.get(0)?.shortName
    }
}
