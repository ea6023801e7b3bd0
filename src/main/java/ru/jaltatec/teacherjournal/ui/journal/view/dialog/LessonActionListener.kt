/*
 * Contract through which the lesson action sheet reports the chosen action, passing the lesson's
 * works and, optionally, the clicked view.
 */
package ru.jaltatec.teacherjournal.ui.journal.view.dialog

import android.view.View
import ru.jaltatec.teacherjournal.core.database.customObjects.LessonWorks

interface LessonActionListener {
    fun addHomeWorkClick(
        lessonWorks: LessonWorks,
        v: View? = null
    )

    fun addWorkClick(
        lessonWorks: LessonWorks,
        v: View? = null,
    )

    fun lessonPageClick(
        lessonWorks: LessonWorks,
        v: View? = null,
    )
}
