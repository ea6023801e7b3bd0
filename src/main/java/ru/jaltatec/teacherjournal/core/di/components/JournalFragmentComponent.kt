/*
 * Dagger subcomponent tying JournalFragmentModule to JournalFragmentScope; it declares no inject
 * or provision methods.
 */
package ru.jaltatec.teacherjournal.core.di.components

import dagger.Subcomponent
import ru.jaltatec.teacherjournal.core.di.modules.JournalFragmentModule
import ru.jaltatec.teacherjournal.core.di.scopes.JournalFragmentScope

@Subcomponent(modules = [JournalFragmentModule::class])
@JournalFragmentScope
interface JournalFragmentComponent {
}
