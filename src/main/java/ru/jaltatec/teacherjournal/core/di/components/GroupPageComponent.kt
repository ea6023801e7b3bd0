/*
 * Dagger subcomponent under GroupPageScope that injects a GroupPageFragment, using a
 * GroupPageModule built from an application context.
 */
package ru.jaltatec.teacherjournal.core.di.components

import dagger.Subcomponent
import ru.jaltatec.teacherjournal.core.di.modules.GroupPageModule
import ru.jaltatec.teacherjournal.core.di.scopes.GroupPageScope
import ru.jaltatec.teacherjournal.ui.group.view.GroupPageFragment

@Subcomponent(modules = [GroupPageModule::class])
@GroupPageScope
interface GroupPageComponent {

    fun inject(groupPageFragment: GroupPageFragment)
}
