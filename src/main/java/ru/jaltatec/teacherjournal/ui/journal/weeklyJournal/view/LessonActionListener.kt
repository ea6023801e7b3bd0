/*
 * Declares callbacks for a lesson's three actions (adding a work, opening its page and adding
 * homework), each receiving the lesson and the tapped view, which may be null.
 */
package ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.view

import android.view.View

import ru.jaltatec.teacherjournal.core.database.customObjects.LessonSubjectWorks

interface LessonActionListener {
    fun addWorkClick(lessonWorks: LessonSubjectWorks, view: View?)
    fun lessonPageClick(lessonWorks: LessonSubjectWorks, view: View?)
    fun addHomeWorkClick(lessonWorks: LessonSubjectWorks, view: View?)
}
