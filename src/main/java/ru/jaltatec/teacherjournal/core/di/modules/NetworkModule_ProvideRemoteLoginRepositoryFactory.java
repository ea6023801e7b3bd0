/*
 * Supplies a RemoteLoginRepository by passing a TeacherJournalApi from apiProvider to
 * NetworkModule.provideRemoteLoginRepository. create captures the module and provider once. get()
 * resolves the api and calls the static method, which throws NullPointerException if the module
 * returns null.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi;
import ru.jaltatec.teacherjournal.ui.login.repository.RemoteLoginRepository;

/**
 * @see NetworkModule#provideRemoteLoginRepository(TeacherJournalApi)
 */
@SuppressWarnings("WeakerAccess")
public final class NetworkModule_ProvideRemoteLoginRepositoryFactory implements Factory<RemoteLoginRepository> {

  private final NetworkModule module;
  /**
   * Queried inside get() rather than in the constructor, so a login repository can be requested
   * only once the api can be resolved.
   */
  private final Provider<TeacherJournalApi> apiProvider;

  private NetworkModule_ProvideRemoteLoginRepositoryFactory(
      NetworkModule module,
      Provider<TeacherJournalApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public RemoteLoginRepository get() {
    // Every call builds through the module again, and this factory shares nothing between calls.
    return provideRemoteLoginRepository(module, apiProvider.get());
  }

  public static NetworkModule_ProvideRemoteLoginRepositoryFactory create(
      NetworkModule module,
      Provider<TeacherJournalApi> apiProvider) {
    return new NetworkModule_ProvideRemoteLoginRepositoryFactory(module, apiProvider);
  }

  public static RemoteLoginRepository provideRemoteLoginRepository(NetworkModule instance,
      TeacherJournalApi api) {
    return Preconditions.checkNotNullFromProvides(instance.provideRemoteLoginRepository(api));
  }
}
