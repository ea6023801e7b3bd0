/*
 * Dagger subcomponent that injects WeeklyJournalFragment from WeeklyJournalModule bindings.
 * Objects provided under WeeklyJournalScope live once per component instance, so a new component
 * yields fresh ones.
 */
package ru.jaltatec.teacherjournal.core.di.components

import dagger.Subcomponent
import ru.jaltatec.teacherjournal.core.di.modules.WeeklyJournalModule
import ru.jaltatec.teacherjournal.core.di.scopes.WeeklyJournalScope
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.view.WeeklyJournalFragment

/**
 * Модуль зависимостей, содержащий компоненты необходимые для
 * открытия фрагмента WeeklyJournalFragment.
 *
 * @see [ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.view.WeeklyJournalFragment]
 * @see [ru.jaltatec.teacherjournal.core.di.modules.WeeklyJournalModule]
 */
@WeeklyJournalScope
@Subcomponent(modules = [WeeklyJournalModule::class])
interface WeeklyJournalComponent {
    fun inject(fragment: WeeklyJournalFragment)
}
