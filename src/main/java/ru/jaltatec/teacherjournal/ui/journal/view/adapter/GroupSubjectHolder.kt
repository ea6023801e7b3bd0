package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import ru.jaltatec.teacherjournal.core.clearNulls
import ru.jaltatec.teacherjournal.core.database.customObjects.SubjectJournalKey
import ru.jaltatec.teacherjournal.core.setVisibility
import ru.jaltatec.teacherjournal.core.utils.KnowledgeAreaImageFactory
import ru.jaltatec.teacherjournal.core.view.BaseItemHolder
import ru.jaltatec.teacherjournal.databinding.ItemGroupSubjectBinding

class GroupSubjectHolder(val viewBinding: ItemGroupSubjectBinding, private val listener: JournalKeyClickListener): BaseItemHolder<SubjectJournalKey>(viewBinding.root) {
    override fun bindTo(data: SubjectJournalKey?, position: Int?, totalSize: Int?) {
        // Clicks go to the listener only when both the key and its group are non-null; otherwise
        // they are ignored.
        itemView.setOnClickListener {
                data?.let { it.group?.let { group -> listener.onSubjectJournalKeyClick(it, group) } }
        }
        viewBinding.subjectName.text = data?.subject?.name
        viewBinding.subGroupName.text = data?.subGroupName?.clearNulls()
        viewBinding.knowledgeAreaImage.setImageResource(KnowledgeAreaImageFactory.getKnowledgeAreaRes(data?.subject))
        // A flag is shown only for a non-empty list; a missing indicator or list counts as empty,
        // so a recycled card drops the badges of the key it showed before.
        val indicator = data?.journalKey?.indicator
        viewBinding.noMarks.setVisibility(indicator?.lessonMarksTroubles?.isNotEmpty() ?: false)
        viewBinding.noHomework.setVisibility(indicator?.lessonWorksTroubles?.isNotEmpty() ?: false)
    }
}
