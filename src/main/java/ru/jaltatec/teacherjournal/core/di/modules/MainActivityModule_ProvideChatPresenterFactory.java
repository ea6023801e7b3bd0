/*
 * Produces ChatsPresenter instances by joining a ChatDispatcher and a ChatsRemoteRepository, both
 * drawn from providers, through MainActivityModule.provideChatPresenter. create() wires the module
 * and providers once. Each get() then resolves the two dependencies and lets the static helper
 * make the module call and enforce a non-null result. Whether the dispatcher is shared with other
 * consumers depends on the provider given to create(), not on this class.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.chat.main.v2.ChatDispatcher;
import ru.jaltatec.teacherjournal.ui.communicatioin.chat.presenter.ChatsPresenter;
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.repository.ChatsRemoteRepository;

public final class MainActivityModule_ProvideChatPresenterFactory implements Factory<ChatsPresenter> {
    private final MainActivityModule module;

    private final Provider<ChatDispatcher> chatDispatcherProvider;

    private final Provider<ChatsRemoteRepository> remoteRepositoryProvider;

    /**
     * Reached only through create(). The arguments are stored as given, with no checks.
     */
    private MainActivityModule_ProvideChatPresenterFactory(MainActivityModule module, Provider<ChatDispatcher> chatDispatcherProvider, Provider<ChatsRemoteRepository> remoteRepositoryProvider) {
        this.module = module;
        this.chatDispatcherProvider = chatDispatcherProvider;
        this.remoteRepositoryProvider = remoteRepositoryProvider;
    }

    @Override
    public ChatsPresenter get() {
        // The dispatcher provider is queried before the repository provider. If either throws, the
        // module method is never called.
        return provideChatPresenter(module, chatDispatcherProvider.get(), remoteRepositoryProvider.get());
    }

    public static MainActivityModule_ProvideChatPresenterFactory create(MainActivityModule module, Provider<ChatDispatcher> chatDispatcherProvider, Provider<ChatsRemoteRepository> remoteRepositoryProvider) {
        return new MainActivityModule_ProvideChatPresenterFactory(module, chatDispatcherProvider, remoteRepositoryProvider);
    }

    public static ChatsPresenter provideChatPresenter(MainActivityModule instance, ChatDispatcher chatDispatcher, ChatsRemoteRepository remoteRepository) {
        // Fails with NullPointerException if the module hands back null.
        return Preconditions.checkNotNullFromProvides(instance.provideChatPresenter(chatDispatcher, remoteRepository));
    }
}
