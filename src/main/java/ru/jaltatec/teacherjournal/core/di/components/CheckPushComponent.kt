/*
 * Dagger subcomponent under CheckPushScope that fills a CheckPushFragment's injected members using
 * bindings from CheckPushModule and its parent graph.
 */
package ru.jaltatec.teacherjournal.core.di.components

import dagger.Subcomponent
import ru.jaltatec.teacherjournal.core.di.modules.CheckPushModule
import ru.jaltatec.teacherjournal.core.di.scopes.CheckPushScope
import ru.jaltatec.teacherjournal.ui.profile.push_check.view.CheckPushFragment

@Subcomponent(modules = [CheckPushModule::class])
@CheckPushScope
interface CheckPushComponent {
    fun inject(checkPushFragment: CheckPushFragment)
}
