/*
 * Adapts ChatDetailsModule's presenter method to Factory. create binds the module and the two
 * dependency providers once. get resolves the dispatcher and then the attachment repository, and
 * passes both to the module. The static method performs that last step for callers that already
 * hold both objects.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.chat.main.v2.ChatDispatcher;
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.presenter.ChatDetailsPresenter;
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.repository.AttachmentRepository;

/**
 * Calls ChatDetailsModule.provideChatDetailsPresenter on each get(); the component decides the scope.
 */
public final class ChatDetailsModule_ProvideChatDetailsPresenterFactory implements Factory<ChatDetailsPresenter> {
    private final ChatDetailsModule module;

    /**
     * Asked on every get, so presenters share one dispatcher only if this provider returns the
     * same instance.
     */
    private final Provider<ChatDispatcher> chatDispatcherProvider;

    private final Provider<AttachmentRepository> uploadAttachmentRepositoryProvider;

    private ChatDetailsModule_ProvideChatDetailsPresenterFactory(ChatDetailsModule module, Provider<ChatDispatcher> chatDispatcherProvider, Provider<AttachmentRepository> uploadAttachmentRepositoryProvider) {
        this.module = module;
        this.chatDispatcherProvider = chatDispatcherProvider;
        this.uploadAttachmentRepositoryProvider = uploadAttachmentRepositoryProvider;
    }

    @Override
    public ChatDetailsPresenter get() {
        // Java evaluates arguments left to right, so the dispatcher is resolved before the
        // attachment repository; if the first throws, the second is never requested.
        return provideChatDetailsPresenter(module, chatDispatcherProvider.get(), uploadAttachmentRepositoryProvider.get());
    }

    public static ChatDetailsModule_ProvideChatDetailsPresenterFactory create(ChatDetailsModule module, Provider<ChatDispatcher> chatDispatcherProvider, Provider<AttachmentRepository> uploadAttachmentRepositoryProvider) {
        return new ChatDetailsModule_ProvideChatDetailsPresenterFactory(module, chatDispatcherProvider, uploadAttachmentRepositoryProvider);
    }

    public static ChatDetailsPresenter provideChatDetailsPresenter(ChatDetailsModule instance, ChatDispatcher chatDispatcher, AttachmentRepository uploadAttachmentRepository) {
        // A null from the module method becomes a NullPointerException here instead of reaching
        // whoever asked for the presenter.
        return Preconditions.checkNotNullFromProvides(instance.provideChatDetailsPresenter(chatDispatcher, uploadAttachmentRepository));
    }
}
