/*
 * Holds a header row that shows the month of a LessonWorks date; bindTo formats the timestamp with
 * DateFormat.dateFromTimestamp and the "LLLL" pattern and writes the result into the date view.
 */
package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import androidx.recyclerview.widget.RecyclerView
import ru.jaltatec.teacherjournal.core.database.customObjects.LessonWorks
import ru.jaltatec.teacherjournal.core.utils.DateFormat
import ru.jaltatec.teacherjournal.databinding.ItemLessonWorksHeaderBinding

class StickyHeaderHolder(
    val viewBinding: ItemLessonWorksHeaderBinding
) : RecyclerView.ViewHolder(viewBinding.root) {
    fun bindTo(lessonWorks: LessonWorks) {
        // A null date clears the month text.
        if (lessonWorks.date != null) {
            viewBinding.date.text = DateFormat.dateFromTimestamp(lessonWorks.date, "LLLL")
        } else {
            viewBinding.date.text = ""
        }
    }
}
