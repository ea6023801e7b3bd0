/*
 * Dagger subcomponent under LessonTroublesDetailsScope with inject overloads for
 * LessonTroubleDetailsActivity and LessonTroubleDetailsFragment, built from an argument-free
 * module; while AppComponentManager caches one instance, the activity and fragment receive the
 * same scoped objects.
 */
package ru.jaltatec.teacherjournal.core.di.components

import dagger.Subcomponent
import ru.jaltatec.teacherjournal.core.di.modules.LessonTroublesDetailsModule
import ru.jaltatec.teacherjournal.core.di.scopes.LessonTroublesDetailsScope
import ru.jaltatec.teacherjournal.ui.important.troubledetails.view.LessonTroubleDetailsActivity
import ru.jaltatec.teacherjournal.ui.important.troubledetails.view.LessonTroubleDetailsFragment

@LessonTroublesDetailsScope
@Subcomponent(modules = [LessonTroublesDetailsModule::class])
interface LessonTroubleDetailsComponent {

    fun inject(lessonTroubleDetailsFragment: LessonTroubleDetailsActivity)
    fun inject(lessonTroubleDetailsFragment: LessonTroubleDetailsFragment)

}
