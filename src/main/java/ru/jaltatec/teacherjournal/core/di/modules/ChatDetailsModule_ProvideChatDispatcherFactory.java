/*
 * Turns ChatDetailsModule's dispatcher method into a Factory. The cache and external data
 * providers are stored at create. Each get resolves the cache, then the external data provider,
 * and hands both to the module.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.chat.main.v2.ChatCache;
import ru.jaltatec.chat.main.v2.ChatDispatcher;
import ru.jaltatec.chat.main.v2.ExternalDataProvider;

/**
 * Calls ChatDetailsModule.provideChatDispatcher on each get(); the component decides the scope.
 */
public final class ChatDetailsModule_ProvideChatDispatcherFactory implements Factory<ChatDispatcher> {
    private final ChatDetailsModule module;

    /**
     * Asked on each get, so whether dispatchers share one cache depends on how this provider is
     * scoped.
     */
    private final Provider<ChatCache> chatCacheProvider;

    private final Provider<ExternalDataProvider> externalDataProviderProvider;

    /**
     * Only create calls this constructor.
     */
    private ChatDetailsModule_ProvideChatDispatcherFactory(ChatDetailsModule module, Provider<ChatCache> chatCacheProvider, Provider<ExternalDataProvider> externalDataProviderProvider) {
        this.module = module;
        this.chatCacheProvider = chatCacheProvider;
        this.externalDataProviderProvider = externalDataProviderProvider;
    }

    @Override
    public ChatDispatcher get() {
        return provideChatDispatcher(module, chatCacheProvider.get(), externalDataProviderProvider.get());
    }

    /**
     * Keeps the providers unresolved; nothing is built until get.
     */
    public static ChatDetailsModule_ProvideChatDispatcherFactory create(ChatDetailsModule module, Provider<ChatCache> chatCacheProvider, Provider<ExternalDataProvider> externalDataProviderProvider) {
        return new ChatDetailsModule_ProvideChatDispatcherFactory(module, chatCacheProvider, externalDataProviderProvider);
    }

    public static ChatDispatcher provideChatDispatcher(ChatDetailsModule instance, ChatCache chatCache, ExternalDataProvider externalDataProvider) {
        // Throws NullPointerException if the module method returns null.
        return Preconditions.checkNotNullFromProvides(instance.provideChatDispatcher(chatCache, externalDataProvider));
    }
}
