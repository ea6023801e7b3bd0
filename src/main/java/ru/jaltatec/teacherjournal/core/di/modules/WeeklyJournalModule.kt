/*
 * Creates one WeeklyJournalPresenter per WeeklyJournalScope component, combining the injected
 * local and remote weekly-journal repositories with the module's application Context and the
 * sferum chat provider from GlobalDependencyHolder.
 */
package ru.jaltatec.teacherjournal.core.di.modules

import android.content.Context
import dagger.Module
import dagger.Provides
import ru.jaltatec.teacherjournal.core.di.GlobalDependencyHolder
import ru.jaltatec.teacherjournal.core.di.scopes.WeeklyJournalScope
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.presenter.WeeklyJournalPresenter
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.repository.WeeklyJournalLocalRepository
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.repository.WeeklyJournalRemoteRepository

@Module
class WeeklyJournalModule(val applicationContext: Context) {
    @WeeklyJournalScope
    @Provides
    fun provideWeeklyJournalPresenter(
        localRepository: WeeklyJournalLocalRepository,
        remoteRepository: WeeklyJournalRemoteRepository
    ): WeeklyJournalPresenter {
        // The sferum provider is the same GlobalDependencyHolder property that the class-teacher
        // journal, important and sferum chat presenters read, so all of them draw on one source.
        return WeeklyJournalPresenter(
            localRepository = localRepository,
            remoteRepository = remoteRepository,
            applicationContext = applicationContext,
            sferumSelectedChatProvider = GlobalDependencyHolder.sferumCurrentChatProvider
        )
    }
}
