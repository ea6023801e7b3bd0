/*
 * Declares what the lesson details screen must show: the lesson, its attachments and works, the
 * next lesson and its works, the subject with the current group, held progress and an empty state.
 * It also covers adding and editing works.
 */
package ru.jaltatec.teacherjournal.ui.lesson.view

import ru.jaltatec.teacherjournal.core.database.entity.AttachmentLesson
import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.database.entity.Subject
import ru.jaltatec.teacherjournal.core.database.entity.Work
import ru.jaltatec.teacherjournal.core.view.BaseView

interface LessonDetailsView : BaseView {

    fun showLessonInfo(lesson: Lesson)
    fun showTitle(title: String)
    fun showNextLessonWorks(lesson: Lesson, works: List<Work>?)
    fun showNextLessonInfo(lesson: Lesson?)
    fun showLessonAttachments(lesson: Lesson, lessonAttachments: List<AttachmentLesson>?)
    fun showLessonWorks(lesson: Lesson, works: List<Work>?)
    fun showSubject(subject: Subject?, currentGroup: Group?)
    fun displayHeldProgress(held: Boolean)
    fun displayNoContent(check: Boolean)
    fun addLessonWork(work: Work)
    fun startEditWork(work: Work)
    /**
     * Messages and warnings come in two overloads, one with ready text and one with an Int such as
     * a string resource id.
     */
    fun showMessage(message: String?)
    fun showWarningDialog(message: String)
    fun finish()
    fun showMessage(res: Int)
    fun showWarningDialog(res: Int)
}
