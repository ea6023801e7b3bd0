/*
 * Builds a ChatDispatcher for Dagger. It takes a ChatCache and an ExternalDataProvider from their
 * providers on each get() and passes them to MainActivityModule.provideChatDispatcher. Both get()
 * and direct callers go through the static helper, so they share its non-null check.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.chat.main.v2.ChatCache;
import ru.jaltatec.chat.main.v2.ChatDispatcher;
import ru.jaltatec.chat.main.v2.ExternalDataProvider;

public final class MainActivityModule_ProvideChatDispatcherFactory
  implements Factory<ChatDispatcher>
{
  private final MainActivityModule module;
  private final Provider<ChatCache> chatCacheProvider;
  private final Provider<ExternalDataProvider> externalDataProvider;
  
  private MainActivityModule_ProvideChatDispatcherFactory(MainActivityModule module, Provider<ChatCache> chatCacheProvider, Provider<ExternalDataProvider> externalDataProvider)
  {
    this.module = module;
    this.chatCacheProvider = chatCacheProvider;
    this.externalDataProvider = externalDataProvider;
  }
  
  @Override
  public ChatDispatcher get()
  {
    // The cache is fetched first, then the external data provider. No result is kept, so each call
    // runs the module method again.
    return provideChatDispatcher(module, chatCacheProvider.get(), externalDataProvider.get());
  }
  
  public static MainActivityModule_ProvideChatDispatcherFactory create(MainActivityModule module, Provider<ChatCache> chatCacheProvider, Provider<ExternalDataProvider> externalDataProvider)
  {
    return new MainActivityModule_ProvideChatDispatcherFactory(module, chatCacheProvider, externalDataProvider);
  }
  
  public static ChatDispatcher provideChatDispatcher(MainActivityModule instance, ChatCache chatCache, ExternalDataProvider externalDataProvider)
  {
    // A null return from the module becomes a NullPointerException here rather than a null
    // dispatcher.
    return Preconditions.checkNotNullFromProvides(instance.provideChatDispatcher(chatCache, externalDataProvider));
  }
}
