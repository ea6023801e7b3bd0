/*
 * Builds the journal details presenter from the module's view, the local and remote journal
 * repositories, and the current-chat provider held by GlobalDependencyHolder.
 * GlobalDependencyHolder is read when the presenter is first provided.
 */
package ru.jaltatec.teacherjournal.core.di.modules

import dagger.Module
import dagger.Provides

import ru.jaltatec.teacherjournal.core.di.GlobalDependencyHolder
import ru.jaltatec.teacherjournal.core.di.scopes.JournalDetailsScope
import ru.jaltatec.teacherjournal.ui.journal.presenter.JournalDetailsPresenter
import ru.jaltatec.teacherjournal.ui.journal.repository.LocalJournalRepository
import ru.jaltatec.teacherjournal.ui.journal.repository.RemoteJournalRepository
import ru.jaltatec.teacherjournal.ui.journal.view.JournalDetailsView

@Module
class JournalDetailsModule(val view: JournalDetailsView) {
    @Provides
    @JournalDetailsScope
    fun providesJournalDetailsPresenter(
        localRepository: LocalJournalRepository,
        remoteRepository: RemoteJournalRepository
    ): JournalDetailsPresenter {
        // The application context is taken from the view with a non-null assertion. If the view
        // has no context when this provider first runs, a NullPointerException is thrown, so
        // injection must wait until the view is attached.
        return JournalDetailsPresenter(
            view,
            localRepository,
            remoteRepository,
            view.context?.applicationContext!!,
            GlobalDependencyHolder.sferumCurrentChatProvider
        )
    }
}
