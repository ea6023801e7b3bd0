package ru.jaltatec.teacherjournal.core.di.components

import dagger.Subcomponent
import ru.jaltatec.teacherjournal.core.di.modules.UnsentModule
import ru.jaltatec.teacherjournal.core.di.scopes.UnsentPageScope
import ru.jaltatec.teacherjournal.ui.profile.unsent.view.UnsentDataFragment

/**
 * Модуль зависимостей, содержащий компоненты необходимые для
 * отображения не записанных сообщений на странице не записанных данных
 *
 * @see [ru.jaltatec.teacherjournal.core.di.modules.UnsentModule]
 */
@Subcomponent(modules = [UnsentModule::class])
@UnsentPageScope
interface UnsentComponent {

    /**
     * UnsentPageScope bindings are created once per component instance and reused for every
     * injection through it.
     */
    fun inject(unsentDataFragment: UnsentDataFragment)

}
