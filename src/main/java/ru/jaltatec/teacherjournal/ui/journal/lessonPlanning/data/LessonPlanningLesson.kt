/*
 * Wraps a database Lesson as a list item of the lesson-planning view type, and takes its item id
 * from that lesson.
 */
package ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.data

import android.util.Log
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.view.BaseItem

data class LessonPlanningLesson(val lesson: Lesson) : BaseItem {
    override val viewType get() = BaseItem.ViewType.LESSON_PLANNING_LESSON
    override val itemId get() = lesson.itemId

    override fun areItemsTheSame(item: BaseItem) = super.areItemsTheSame(item)
    /**
     * Two items are equal exactly when their wrapped lessons are equal. The view type and item id
     * are never compared, and any other type gives false.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is LessonPlanningLesson) return false
        val areEqual = lesson == other.lesson
        if (!areEqual) {
            Log.i("123123123", other.lesson.id.toString() + " == " + lesson.id)
        }
        return areEqual
    }
}
