/*
 * Wraps ChatMembersScreenModule's participant presenter method as a Factory that depends only on a
 * dispatcher. create captures the dispatcher provider. get resolves it and lets the module build a
 * ChatMembersPresenter. The static method runs the module call with a null check.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.chat.main.v2.ChatDispatcher;
import ru.jaltatec.teacherjournal.ui.communicatioin.members.presenter.ChatMembersPresenter;

/**
 * Calls ChatMembersScreenModule.provideParticipantPresenter on each get(); the component decides the scope.
 */
public final class ChatMembersScreenModule_ProvideParticipantPresenterFactory implements Factory<ChatMembersPresenter> {
    private final ChatMembersScreenModule module;

    private final Provider<ChatDispatcher> chatDispatcherProvider;

    private ChatMembersScreenModule_ProvideParticipantPresenterFactory(ChatMembersScreenModule module, Provider<ChatDispatcher> chatDispatcherProvider) {
        this.module = module;
        this.chatDispatcherProvider = chatDispatcherProvider;
    }

    @Override
    public ChatMembersPresenter get() {
        // The dispatcher is resolved per call, so members presenters share one only when this
        // provider returns a shared instance.
        return provideParticipantPresenter(module, chatDispatcherProvider.get());
    }

    public static ChatMembersScreenModule_ProvideParticipantPresenterFactory create(ChatMembersScreenModule module, Provider<ChatDispatcher> chatDispatcherProvider) {
        return new ChatMembersScreenModule_ProvideParticipantPresenterFactory(module, chatDispatcherProvider);
    }

    public static ChatMembersPresenter provideParticipantPresenter(ChatMembersScreenModule instance, ChatDispatcher chatDispatcher) {
        // A null presenter from the module throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.provideParticipantPresenter(chatDispatcher));
    }
}
