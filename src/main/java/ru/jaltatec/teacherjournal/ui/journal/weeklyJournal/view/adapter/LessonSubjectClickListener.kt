/*
 * Declares the callbacks that weekly-journal lesson rows use to report taps and long presses, on
 * top of the base item click listener.
 */
package ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.view.adapter

import android.view.View
import ru.jaltatec.teacherjournal.core.database.customObjects.LessonSubjectWorks
import ru.jaltatec.teacherjournal.core.view.BaseItemClickListener

interface LessonSubjectClickListener : BaseItemClickListener {
    fun onLessonClick(lessonWorks: LessonSubjectWorks, view: View?)
    /**
     * The Boolean returned is passed straight back as the long-click result, so true marks the
     * press as consumed.
     */
    fun onLessonLongClick(lessonId: Long, view: View?): Boolean
}
