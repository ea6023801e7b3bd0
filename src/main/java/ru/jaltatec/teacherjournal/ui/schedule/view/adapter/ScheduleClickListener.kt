package ru.jaltatec.teacherjournal.ui.schedule.view.adapter

import android.content.Context
import android.view.View
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.view.BaseItemClickListener

/**
 * This adds lesson actions to the generic item listener. Each call gets the clicked view and its
 * context.
 */
interface ScheduleClickListener : BaseItemClickListener {

    /**
     *  Нажатие на открытие журнала по выбранному уроку
     * */
    fun openJournalClick(context: Context, lesson: Lesson, view: View)

    /**
     *  Нажатие на добавление домашнего задания к уроку
     * */
    fun addHomeworkClick(context: Context, data: Lesson, view : View)

}
