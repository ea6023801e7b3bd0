/*
 * Builds a ChatsPresenter by taking a local chats repository, a remote chats repository and a
 * RetryManager from their providers and handing them to MainActivityModule. The instance method
 * get resolves all three dependencies on each call. The static create and provideChatsPresenter
 * let callers build the factory or call the module directly with objects they already have.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.jaltatec.chat.ui.chats.presenter.ChatsPresenter;
import ru.jaltatec.chat.ui.chats.repository.ChatsLocalRepository;
import ru.jaltatec.chat.ui.chats.repository.ChatsRemoteRepository;
import ru.jaltatec.teacherjournal.core.network.RetryManager;

public final class MainActivityModule_ProvideChatsPresenterFactory implements Factory<ChatsPresenter> {
  private final MainActivityModule module;

  private final Provider<ChatsLocalRepository> localRepositoryProvider;

  private final Provider<ChatsRemoteRepository> remoteRepositoryProvider;

  private final Provider<RetryManager> retryManagerProvider;

  public MainActivityModule_ProvideChatsPresenterFactory(MainActivityModule module,
      Provider<ChatsLocalRepository> localRepositoryProvider,
      Provider<ChatsRemoteRepository> remoteRepositoryProvider,
      Provider<RetryManager> retryManagerProvider) {
    this.module = module;
    this.localRepositoryProvider = localRepositoryProvider;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
    this.retryManagerProvider = retryManagerProvider;
  }

  @Override
  public ChatsPresenter get() {
    // Java evaluates arguments left to right, so the local repository provider is asked first,
    // then the remote one, then the retry manager. If any provider throws, the module is never
    // called.
    return provideChatsPresenter(module, localRepositoryProvider.get(), remoteRepositoryProvider.get(), retryManagerProvider.get());
  }

  public static MainActivityModule_ProvideChatsPresenterFactory create(MainActivityModule module,
      Provider<ChatsLocalRepository> localRepositoryProvider,
      Provider<ChatsRemoteRepository> remoteRepositoryProvider,
      Provider<RetryManager> retryManagerProvider) {
    return new MainActivityModule_ProvideChatsPresenterFactory(module, localRepositoryProvider, remoteRepositoryProvider, retryManagerProvider);
  }

  public static ChatsPresenter provideChatsPresenter(MainActivityModule module,
      ChatsLocalRepository localRepository, ChatsRemoteRepository remoteRepository,
      RetryManager retryManager) {
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // returns null, so callers never receive a null presenter.
    return Preconditions.checkNotNull(module.provideChatsPresenter(localRepository, remoteRepository, retryManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
