/*
 * Creates a ChatsRemoteRepository by handing a TeacherJournalApi from its provider to
 * NetworkModule. get() resolves the API and delegates to the static helper, which throws if the
 * module returns null. The API itself comes from the main Retrofit chain wired into the provider
 * at create().
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi;
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.repository.ChatsRemoteRepository;

/**
 * @see NetworkModule#provideChatsRemoteRepository(TeacherJournalApi)
 */
@SuppressWarnings("WeakerAccess")
public final class NetworkModule_ProvideChatsRemoteRepositoryFactory implements Factory<ChatsRemoteRepository> {

  private final NetworkModule module;
  /**
   * Resolved lazily, so constructing this factory does not build the API.
   */
  private final Provider<TeacherJournalApi> apiProvider;

  private NetworkModule_ProvideChatsRemoteRepositoryFactory(
      NetworkModule module,
      Provider<TeacherJournalApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public ChatsRemoteRepository get() {
    // Each call looks up the API again and invokes the module method again; this class keeps no
    // repository between calls.
    return provideChatsRemoteRepository(module, apiProvider.get());
  }

  public static NetworkModule_ProvideChatsRemoteRepositoryFactory create(
      NetworkModule module,
      Provider<TeacherJournalApi> apiProvider) {
    return new NetworkModule_ProvideChatsRemoteRepositoryFactory(module, apiProvider);
  }

  public static ChatsRemoteRepository provideChatsRemoteRepository(NetworkModule instance,
      TeacherJournalApi api) {
    return Preconditions.checkNotNullFromProvides(instance.provideChatsRemoteRepository(api));
  }
}
