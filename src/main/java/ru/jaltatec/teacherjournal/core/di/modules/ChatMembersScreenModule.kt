/*
 * Dagger module for the chat members screen that supplies ChatMembersPresenter. The presenter is
 * built from a ChatDispatcher fetched through GlobalDependencyHolder, together with the RxJava IO
 * scheduler and the Android main-thread scheduler. Both bindings are cached per ParticipantsScope
 * component, so every object injected by that component sees the same dispatcher.
 */
package ru.jaltatec.teacherjournal.core.di.modules

import android.content.Context
import dagger.Module
import dagger.Provides
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import ru.jaltatec.chat.main.v2.ChatCache
import ru.jaltatec.chat.main.v2.ChatDispatcher
import ru.jaltatec.chat.main.v2.ExternalDataProvider
import ru.jaltatec.teacherjournal.core.di.GlobalDependencyHolder
import ru.jaltatec.teacherjournal.core.di.scopes.ParticipantsScope
import ru.jaltatec.teacherjournal.ui.communicatioin.members.presenter.ChatMembersPresenter

@Module
class ChatMembersScreenModule(val applicationContext: Context) {

    @Provides
    @ParticipantsScope
    fun provideParticipantPresenter(
        chatDispatcher: ChatDispatcher
    ) : ChatMembersPresenter {
        // The first constructor argument is null at creation, so the presenter is built without
        // that value.
        return ChatMembersPresenter(
            null,
            chatDispatcher,
            Schedulers.io(),
            AndroidSchedulers.mainThread()
        )
    }

    @Provides
    @ParticipantsScope
    fun provideChatDispatcher(
        chatCache: ChatCache,
        externalDataProvider: ExternalDataProvider
    ) : ChatDispatcher {
        return GlobalDependencyHolder
            .getChatDispatcher(
                chatCache,
                externalDataProvider,
                Schedulers.io(),
                AndroidSchedulers.mainThread()
            )
    }
}
