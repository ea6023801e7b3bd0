package ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.view.adapter

import androidx.recyclerview.widget.DiffUtil
import ru.jaltatec.teacherjournal.core.database.customObjects.LessonSubjectWorks

/**
 * Lesson columns of the weekly journal are the same lesson by id; their contents when equal.
 */
class LessonSubjectWorksItemCallback : DiffUtil.ItemCallback<LessonSubjectWorks>() {

    override fun areItemsTheSame(oldItem: LessonSubjectWorks, newItem: LessonSubjectWorks): Boolean =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: LessonSubjectWorks, newItem: LessonSubjectWorks): Boolean =
        oldItem == newItem
}
