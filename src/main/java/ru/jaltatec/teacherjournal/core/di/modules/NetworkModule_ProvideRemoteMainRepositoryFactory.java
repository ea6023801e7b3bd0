/*
 * Hands Dagger a RemoteMainRepository created by NetworkModule.provideRemoteMainRepository from a
 * TeacherJournalApi resolved through apiProvider. The private constructor leaves create as the
 * only way to build the factory. get() delegates to the static method, which refuses a null
 * result.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi;
import ru.jaltatec.teacherjournal.ui.main.repository.RemoteMainRepository;

/**
 * @see NetworkModule#provideRemoteMainRepository(TeacherJournalApi)
 */
@SuppressWarnings("WeakerAccess")
public final class NetworkModule_ProvideRemoteMainRepositoryFactory implements Factory<RemoteMainRepository> {

  private final NetworkModule module;
  /**
   * Resolved on each get(), so the api instance passed in follows the scoping of the provider
   * given to create.
   */
  private final Provider<TeacherJournalApi> apiProvider;

  private NetworkModule_ProvideRemoteMainRepositoryFactory(
      NetworkModule module,
      Provider<TeacherJournalApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public RemoteMainRepository get() {
    // Each call asks the module afresh, so this factory alone does not keep one repository for the
    // whole app.
    return provideRemoteMainRepository(module, apiProvider.get());
  }

  public static NetworkModule_ProvideRemoteMainRepositoryFactory create(NetworkModule module,
      Provider<TeacherJournalApi> apiProvider) {
    return new NetworkModule_ProvideRemoteMainRepositoryFactory(module, apiProvider);
  }

  public static RemoteMainRepository provideRemoteMainRepository(NetworkModule instance,
      TeacherJournalApi api) {
    return Preconditions.checkNotNullFromProvides(instance.provideRemoteMainRepository(api));
  }
}
