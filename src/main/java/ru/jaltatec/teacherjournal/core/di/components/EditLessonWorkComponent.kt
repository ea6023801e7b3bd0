/*
 * Dagger subcomponent under EditLessonWorkScope that fills an EditLessonWorkActivity's injected
 * members from EditLessonWorkModule, which AppComponentManager builds around an EditWorkView.
 */
package ru.jaltatec.teacherjournal.core.di.components

import dagger.Subcomponent
import ru.jaltatec.teacherjournal.core.di.modules.EditLessonWorkModule
import ru.jaltatec.teacherjournal.core.di.scopes.EditLessonWorkScope
import ru.jaltatec.teacherjournal.ui.lesson.view.EditLessonWorkActivity

@EditLessonWorkScope
@Subcomponent(modules = [EditLessonWorkModule::class])
interface EditLessonWorkComponent {

    fun inject(editLessonWorkActivity: EditLessonWorkActivity)
}
