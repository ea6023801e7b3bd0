/*
 * Calls the schedule presenter makes to drive its screen: the selected date, the empty state,
 * opening a lesson and per-date trouble markers on the week strip.
 */
package ru.jaltatec.teacherjournal.ui.schedule.view

import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.view.BaseView
import ru.jaltatec.teacherjournal.ui.important.data.IndicatorItem

interface ScheduleView : BaseView {
    fun setCurrentDate(currentMillis: Long, firstStart: Boolean)
    fun displayNoData(visibility: Boolean)
    fun showLessonDetails(lesson: Lesson)
    fun displayTroubleIndicators(indicatorItem: IndicatorItem)
}
