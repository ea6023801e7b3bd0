/*
 * Lists the click callbacks for lesson rows, added on top of baseItemClicked.
 */
package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import android.view.View
import ru.jaltatec.teacherjournal.core.database.customObjects.LessonWorks
import ru.jaltatec.teacherjournal.core.view.BaseItemClickListener

interface LessonClickListener : BaseItemClickListener {
    fun onLessonClick(lessonWorks: LessonWorks, view: View? = null)
    /**
     * The view is null by default, so callers may leave it out.
     */
    fun onLessonLongClick(lessonId: Long, view: View? = null): Boolean
}
