package ru.jaltatec.teacherjournal.core.di.components

import dagger.Subcomponent
import ru.jaltatec.teacherjournal.core.di.modules.ManageLessonModule
import ru.jaltatec.teacherjournal.core.di.scopes.ManageLessonScope
import ru.jaltatec.teacherjournal.ui.lesson.view.ManageLessonThemeFragment

/**
 * Модуль зависимостей, содержащий компоненты необходимые для работы темы
 * Управление уроком
 *
 * @see [ru.jaltatec.teacherjournal.core.di.modules.ManageLessonModule]
 */
@Subcomponent(modules = [ManageLessonModule::class])
@ManageLessonScope
interface ManageLessonComponent {

    fun inject(manageLessonThemeFragment: ManageLessonThemeFragment)

}
