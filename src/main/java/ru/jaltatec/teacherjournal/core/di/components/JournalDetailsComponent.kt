/*
 * Dagger subcomponent under JournalDetailsScope that fills a JournalDetailsActivity's injected
 * members from JournalDetailsModule, which is built around a JournalDetailsView.
 */
package ru.jaltatec.teacherjournal.core.di.components

import dagger.Subcomponent
import ru.jaltatec.teacherjournal.core.di.modules.JournalDetailsModule
import ru.jaltatec.teacherjournal.core.di.scopes.JournalDetailsScope
import ru.jaltatec.teacherjournal.ui.journal.view.JournalDetailsActivity

@JournalDetailsScope
@Subcomponent(modules = [JournalDetailsModule::class])
interface JournalDetailsComponent {

    fun inject(journalDetailsActivity: JournalDetailsActivity)
}
