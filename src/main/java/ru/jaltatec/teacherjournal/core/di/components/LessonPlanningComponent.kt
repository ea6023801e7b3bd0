/*
 * Dagger subcomponent under LessonPlanningScope with inject overloads for a LessonPlanningActivity
 * and a LessonPlanningFragment; Dagger picks the overload by argument type, and both targets draw
 * scoped objects from the same component instance.
 */
package ru.jaltatec.teacherjournal.core.di.components

import dagger.Subcomponent
import ru.jaltatec.teacherjournal.core.di.modules.LessonPlanningModule
import ru.jaltatec.teacherjournal.core.di.scopes.LessonPlanningScope
import ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.view.LessonPlanningActivity
import ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.view.LessonPlanningFragment

@LessonPlanningScope
@Subcomponent(modules = [LessonPlanningModule::class])
interface LessonPlanningComponent {

    fun inject(lessonPlanningFragment: LessonPlanningActivity)
    fun inject(lessonPlanningFragment: LessonPlanningFragment)

}
