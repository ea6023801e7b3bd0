/*
 * Dagger subcomponent that injects a ChatMembersFragment from ChatMembersScreenModule; its scope
 * annotation is ParticipantsScope, so objects bound with that scope are shared per component
 * instance.
 */
package ru.jaltatec.teacherjournal.core.di.components

import dagger.Subcomponent
import ru.jaltatec.teacherjournal.core.di.modules.ChatMembersScreenModule
import ru.jaltatec.teacherjournal.core.di.scopes.ParticipantsScope
import ru.jaltatec.teacherjournal.ui.communicatioin.members.view.ChatMembersFragment

@Subcomponent(modules = [ChatMembersScreenModule::class])
@ParticipantsScope
interface ChatMembersScreenComponent {
    fun inject(fragment: ChatMembersFragment)
}
