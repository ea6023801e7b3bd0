/*
 * Callbacks a screen implements to show a lesson's theme and description and to close, either at
 * once or handing back a result intent.
 */
package ru.jaltatec.teacherjournal.ui.lesson.view

import android.content.Intent
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.view.BaseView

interface ManageLessonView : BaseView {
    fun displayLessonThemeAndDescription(lesson: Lesson)
    fun closeImmediately()
    fun endManage(intent: Intent)
}
