/*
 * Dagger subcomponent that fills a ChatDetailsFragment's injected members from ChatDetailsModule,
 * with objects marked ChatDetailsScope shared for as long as one instance lives.
 */
package ru.jaltatec.teacherjournal.core.di.components

import dagger.Subcomponent
import ru.jaltatec.teacherjournal.core.di.modules.ChatDetailsModule
import ru.jaltatec.teacherjournal.core.di.scopes.ChatDetailsScope
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view.ChatDetailsFragment

@ChatDetailsScope
@Subcomponent(modules = [ChatDetailsModule::class])
interface ChatDetailsComponent {

    fun inject(fragment: ChatDetailsFragment)
}
