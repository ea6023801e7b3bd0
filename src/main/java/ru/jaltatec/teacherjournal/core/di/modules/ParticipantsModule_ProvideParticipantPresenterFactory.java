/*
 * Produces a ChatParticipantsPresenter from ParticipantsModule, using a remote chats repository
 * and a RetryManager taken from providers. No local repository is involved here. The module and
 * both providers are fixed at construction, and get asks both providers again every time it runs.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.jaltatec.chat.ui.chats.repository.ChatsRemoteRepository;
import ru.jaltatec.chat.ui.participants.presenter.ChatParticipantsPresenter;
import ru.jaltatec.teacherjournal.core.network.RetryManager;

public final class ParticipantsModule_ProvideParticipantPresenterFactory implements Factory<ChatParticipantsPresenter> {
  private final ParticipantsModule module;

  private final Provider<ChatsRemoteRepository> remoteRepositoryProvider;

  private final Provider<RetryManager> retryManagerProvider;

  public ParticipantsModule_ProvideParticipantPresenterFactory(ParticipantsModule module,
      Provider<ChatsRemoteRepository> remoteRepositoryProvider,
      Provider<RetryManager> retryManagerProvider) {
    this.module = module;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
    this.retryManagerProvider = retryManagerProvider;
  }

  @Override
  public ChatParticipantsPresenter get() {
    // Nothing is cached here, so each call yields whatever the module builds from the providers'
    // current outputs.
    return provideParticipantPresenter(module, remoteRepositoryProvider.get(), retryManagerProvider.get());
  }

  public static ParticipantsModule_ProvideParticipantPresenterFactory create(
      ParticipantsModule module, Provider<ChatsRemoteRepository> remoteRepositoryProvider,
      Provider<RetryManager> retryManagerProvider) {
    return new ParticipantsModule_ProvideParticipantPresenterFactory(module, remoteRepositoryProvider, retryManagerProvider);
  }

  public static ChatParticipantsPresenter provideParticipantPresenter(ParticipantsModule module,
      ChatsRemoteRepository remoteRepository, RetryManager retryManager) {
    // A null presenter from the module triggers a NullPointerException with the given message
    // instead of being passed on.
    return Preconditions.checkNotNull(module.provideParticipantPresenter(remoteRepository, retryManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
