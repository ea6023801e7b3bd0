/*
 * Gives Dagger a RemoteJournalRepository by passing a TeacherJournalApi from apiProvider to
 * NetworkModule.provideRemoteJournalRepository. The type differs by one letter from
 * RemoteJournalsRepository, which has its own factory and module method. get() resolves the api
 * and delegates to the static method.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi;
import ru.jaltatec.teacherjournal.ui.journal.repository.RemoteJournalRepository;

/**
 * @see NetworkModule#provideRemoteJournalRepository(TeacherJournalApi)
 */
@SuppressWarnings("WeakerAccess")
public final class NetworkModule_ProvideRemoteJournalRepositoryFactory implements Factory<RemoteJournalRepository> {

  private final NetworkModule module;
  private final Provider<TeacherJournalApi> apiProvider;

  private NetworkModule_ProvideRemoteJournalRepositoryFactory(
      NetworkModule module,
      Provider<TeacherJournalApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public RemoteJournalRepository get() {
    // Each call goes back to the module, so nothing here keeps one shared repository.
    return provideRemoteJournalRepository(module, apiProvider.get());
  }

  public static NetworkModule_ProvideRemoteJournalRepositoryFactory create(
      NetworkModule module,
      Provider<TeacherJournalApi> apiProvider) {
    return new NetworkModule_ProvideRemoteJournalRepositoryFactory(module, apiProvider);
  }

  public static RemoteJournalRepository provideRemoteJournalRepository(NetworkModule instance,
      TeacherJournalApi api) {
    // Throws NullPointerException if the module method returns null, so that failure surfaces at
    // provision time.
    return Preconditions.checkNotNullFromProvides(instance.provideRemoteJournalRepository(api));
  }
}
