/*
 * Contract the lesson-planning logic uses to drive its screen: scrolling to a row, showing the
 * reporting period, group and subject, opening homework, work and theme editors, toggling the
 * empty state and going to journal details.
 */
package ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.view

import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.ReportingPeriod
import ru.jaltatec.teacherjournal.core.database.entity.Subject
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.view.BaseView

interface LessonPlanningView : BaseView {

    fun moveToItem(position: Int)
    fun displayReportingPeriod(reportingPeriod: ReportingPeriod)
    fun showGroupAndSubject(group: Group, subject: Subject)
    fun showReportingPeriodSelector(reportingPeriods: List<ReportingPeriod>)
    fun addHomeWork(work: Work)
    fun editWork(work: Work)
    fun manageTheme(lesson: Lesson)
    fun displayNoData(visibility: Boolean)
    /**
     * work is nullable, so details can open with no selected work.
     */
    fun openJournalDetails(group: Group, subject: Subject, work: Work?)
}
