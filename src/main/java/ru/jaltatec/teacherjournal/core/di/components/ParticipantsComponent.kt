/*
 * Dagger subcomponent that installs ParticipantsModule under ParticipantsScope and injects its
 * bindings into a ParticipantsFragment, so scoped bindings live as long as this component.
 */
package ru.jaltatec.teacherjournal.core.di.components

import dagger.Subcomponent

import ru.jaltatec.teacherjournal.core.di.modules.ParticipantsModule
import ru.jaltatec.teacherjournal.core.di.scopes.ParticipantsScope
import ru.jaltatec.teacherjournal.ui.communicatioin.participants.ParticipantsFragment

@Subcomponent(modules = [ParticipantsModule::class])
@ParticipantsScope
interface ParticipantsComponent{
    fun inject(fragment: ParticipantsFragment)
}
