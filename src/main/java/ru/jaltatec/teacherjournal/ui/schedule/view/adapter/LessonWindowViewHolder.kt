/*
 * Binds a gap in the schedule, formatting the window's number into the no_n_lesson string; a null
 * item passes null into the format.
 */
package ru.jaltatec.teacherjournal.ui.schedule.view.adapter

import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.getContext
import ru.jaltatec.teacherjournal.core.database.customObjects.LessonWindow
import ru.jaltatec.teacherjournal.core.view.BaseItemHolder
import ru.jaltatec.teacherjournal.databinding.ItemLessonWindowBinding

class LessonWindowViewHolder(val viewBinding : ItemLessonWindowBinding) : BaseItemHolder<LessonWindow>(viewBinding.root) {

    override fun bindTo(data: LessonWindow?, position: Int?, totalSize: Int?) {
        viewBinding.message.text = viewBinding.getContext().getString(R.string.no_n_lesson, data?.number)
    }

}
