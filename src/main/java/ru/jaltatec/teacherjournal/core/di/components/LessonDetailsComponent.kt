/*
 * Dagger subcomponent under LessonDetailsScope that injects a LessonDetailsFragment;
 * AppComponentManager builds its module around a LessonDetailsView and caches the instance until
 * it is killed.
 */
package ru.jaltatec.teacherjournal.core.di.components

import dagger.Subcomponent
import ru.jaltatec.teacherjournal.core.di.modules.LessonDetailsModule
import ru.jaltatec.teacherjournal.core.di.scopes.LessonDetailsScope
import ru.jaltatec.teacherjournal.ui.lesson.view.LessonDetailsFragment

@LessonDetailsScope
@Subcomponent(modules = [LessonDetailsModule::class])
interface LessonDetailsComponent {

    fun inject(lessonDetailsFragment: LessonDetailsFragment)
}
