/*
 * Holds the sticky header above each group of lessons and fills it with the lesson's date,
 * formatted with the pattern "d MMM (EE)".
 */
package ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.view.adapter

import androidx.recyclerview.widget.RecyclerView
import ru.jaltatec.teacherjournal.core.database.customObjects.LessonSubjectWorks
import ru.jaltatec.teacherjournal.core.utils.DateFormat
import ru.jaltatec.teacherjournal.databinding.ItemLessonWorksHeaderBinding

class StickyHeaderHolder(
    val viewBinding: ItemLessonWorksHeaderBinding
) : RecyclerView.ViewHolder(viewBinding.root) {


    fun bindTo(lessonSubjectWorksItem: LessonSubjectWorks) {
        // With a null date the text is left as it was, so a reused header keeps its earlier label.
        lessonSubjectWorksItem.date?.let { date ->
            viewBinding.date.text =
                DateFormat.dateFromTimestamp(
                    date,
                    "d MMM (EE)"
                )
        }
    }
}
