package ru.jaltatec.teacherjournal.core.di.components

import dagger.Subcomponent
import ru.jaltatec.teacherjournal.core.di.modules.PostDetailsModule
import ru.jaltatec.teacherjournal.core.di.scopes.PostDetailsScope
import ru.jaltatec.teacherjournal.ui.group.post.view.PostDetailsFragment

/**
 * Модуль зависимостей, содержащий компоненты необходимые для
 * отображения деталей у записи
 *
 * @see [ru.jaltatec.teacherjournal.core.di.modules.PostDetailsModule]
 */
@Subcomponent(modules = [PostDetailsModule::class])
@PostDetailsScope
interface PostDetailsComponent {

    /**
     * A new component instance gives the fragment fresh PostDetailsScope objects; reusing one
     * instance shares them.
     */
    fun inject(postDetailsFragment: PostDetailsFragment)

}
