/*
 * Supplies a RemoteScheduleRepository by passing a TeacherJournalApi from apiProvider to
 * NetworkModule.provideRemoteScheduleRepository. create fixes the module and provider for the life
 * of the factory. get() resolves the api and calls the static method, which throws
 * NullPointerException if the module returns null.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi;
import ru.jaltatec.teacherjournal.ui.schedule.repository.RemoteScheduleRepository;

/**
 * @see NetworkModule#provideRemoteScheduleRepository(TeacherJournalApi)
 */
@SuppressWarnings("WeakerAccess")
public final class NetworkModule_ProvideRemoteScheduleRepositoryFactory implements Factory<RemoteScheduleRepository> {

  private final NetworkModule module;
  /**
   * Looked up only inside get(), so the api needs to be resolvable just when a schedule repository
   * is first requested.
   */
  private final Provider<TeacherJournalApi> apiProvider;

  private NetworkModule_ProvideRemoteScheduleRepositoryFactory(
      NetworkModule module,
      Provider<TeacherJournalApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public RemoteScheduleRepository get() {
    // Each call yields whatever the module returns at that moment, because no instance is retained
    // here.
    return provideRemoteScheduleRepository(module, apiProvider.get());
  }

  public static NetworkModule_ProvideRemoteScheduleRepositoryFactory create(
      NetworkModule module,
      Provider<TeacherJournalApi> apiProvider) {
    return new NetworkModule_ProvideRemoteScheduleRepositoryFactory(module, apiProvider);
  }

  public static RemoteScheduleRepository provideRemoteScheduleRepository(NetworkModule instance,
      TeacherJournalApi api) {
    return Preconditions.checkNotNullFromProvides(instance.provideRemoteScheduleRepository(api));
  }
}
