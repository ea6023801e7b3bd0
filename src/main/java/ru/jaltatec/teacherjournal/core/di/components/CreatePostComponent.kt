/*
 * Dagger subcomponent under CreatePostScope whose two inject overloads serve a CreatePostActivity
 * and a CreatePostFragment; when both are injected from one component instance, they share its
 * scoped objects.
 */
package ru.jaltatec.teacherjournal.core.di.components

import dagger.Subcomponent
import ru.jaltatec.teacherjournal.core.di.modules.CreatePostModule
import ru.jaltatec.teacherjournal.core.di.scopes.CreatePostScope
import ru.jaltatec.teacherjournal.ui.group.post.view.CreatePostActivity
import ru.jaltatec.teacherjournal.ui.group.post.view.CreatePostFragment

@CreatePostScope
@Subcomponent(modules = [CreatePostModule::class])
interface CreatePostComponent {

    fun inject(createPostActivity: CreatePostActivity)
    fun inject(createPostActivity: CreatePostFragment)

}
