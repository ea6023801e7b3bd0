package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import ru.jaltatec.teacherjournal.core.view.BaseItemHolder
import ru.jaltatec.teacherjournal.databinding.ItemTeacherJournalsNoDataBinding

/**
 * The placeholder of the class teacher's journals list when there are none; the message is the
 * layout's own text.
 */
class TeacherJournalsNoItemViewHolder(val viewBinding: ItemTeacherJournalsNoDataBinding) :
    BaseItemHolder<TeacherJournalsNoItem>(viewBinding.root) {

    override fun bindTo(data: TeacherJournalsNoItem?, position: Int?, totalSize: Int?) = Unit
}
