/*
 * Supplies the participants presenter to Dagger, built from the remote chat repository and retry
 * manager that the enclosing graph provides.
 */
package ru.jaltatec.teacherjournal.core.di.modules

import android.content.Context

import dagger.Module
import dagger.Provides

import ru.jaltatec.chat.ui.chats.repository.ChatsRemoteRepository
import ru.jaltatec.chat.ui.participants.presenter.ChatParticipantsPresenter
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.di.scopes.ParticipantsScope
import ru.jaltatec.teacherjournal.core.network.RetryManager

@Module
class ParticipantsModule(val applicationContext: Context) {

    @Provides
    @ParticipantsScope
    fun provideParticipantPresenter(remoteRepository: ChatsRemoteRepository, retryManager: RetryManager): ChatParticipantsPresenter {
        // Passes null as the first argument and the Storage object as the last; the scope
        // annotation makes one presenter shared per component instance.
        return ChatParticipantsPresenter(
            null,
            remoteRepository,
            retryManager,
            Storage
        )
    }
}
