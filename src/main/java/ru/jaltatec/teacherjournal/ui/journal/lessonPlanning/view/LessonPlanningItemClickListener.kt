/*
 * Row callbacks beyond the base click: add homework, theme and no-marks taps, each given the
 * lesson and the row view.
 */
package ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.view

import android.view.View
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.view.BaseItemClickListener

interface LessonPlanningItemClickListener : BaseItemClickListener {

    fun addHomeWorkClick(lesson: Lesson, view: View)
    fun themeClicked(lesson: Lesson, view: View)
    fun noMarksClicked(lesson: Lesson, view: View)
}
