/*
 * Binds one work row. The work's text goes into the homework view after clearNulls, and a tap
 * sends the work, which may be null, together with the row's root view to the base item listener.
 */
package ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.view

import ru.jaltatec.teacherjournal.core.clearNulls
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.view.BaseItemClickListener
import ru.jaltatec.teacherjournal.core.view.BaseItemHolder
import ru.jaltatec.teacherjournal.databinding.ItemLessonPlanningWorkBinding

class LessonPlanningWorkHolder(
    val viewBinding: ItemLessonPlanningWorkBinding,
    val listener: BaseItemClickListener
) : BaseItemHolder<Work>(viewBinding.root) {

    override fun bindTo(data: Work?, position: Int?, totalSize: Int?) {
        with(viewBinding.homework) {
            val themeText = data?.text?.clearNulls()
            setText(themeText)
            setOnClickListener { listener.baseItemClicked(data, viewBinding.root) }
        }
    }
}
