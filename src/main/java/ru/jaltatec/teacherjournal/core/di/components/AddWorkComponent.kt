/*
 * Dagger subcomponent with its own AddWorkScope, built from AddLessonWorkModule, that injects
 * AddLessonWorkActivity; AppComponent creates it through initAddWorkComponent.
 */
package ru.jaltatec.teacherjournal.core.di.components

import dagger.Subcomponent
import ru.jaltatec.teacherjournal.core.di.modules.AddLessonWorkModule
import ru.jaltatec.teacherjournal.core.di.scopes.AddWorkScope
import ru.jaltatec.teacherjournal.ui.lesson.view.AddLessonWorkActivity

@AddWorkScope
@Subcomponent(modules = [AddLessonWorkModule::class])
interface AddWorkComponent {
    fun inject(addLessonWorkActivity: AddLessonWorkActivity)
}
