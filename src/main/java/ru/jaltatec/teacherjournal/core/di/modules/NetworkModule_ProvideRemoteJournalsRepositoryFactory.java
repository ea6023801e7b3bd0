/*
 * Supplies a RemoteJournalsRepository by feeding a TeacherJournalApi from apiProvider into
 * NetworkModule.provideRemoteJournalsRepository. This is a separate binding from
 * RemoteJournalRepository despite the near-identical name. create stores the module and provider,
 * and get() resolves the api before calling the static method.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi;
import ru.jaltatec.teacherjournal.ui.journal.repository.RemoteJournalsRepository;

/**
 * @see NetworkModule#provideRemoteJournalsRepository(TeacherJournalApi)
 */
@SuppressWarnings("WeakerAccess")
public final class NetworkModule_ProvideRemoteJournalsRepositoryFactory implements Factory<RemoteJournalsRepository> {

  private final NetworkModule module;
  /**
   * Read only in get(), so changing which api it yields changes every repository built afterward.
   */
  private final Provider<TeacherJournalApi> apiProvider;

  private NetworkModule_ProvideRemoteJournalsRepositoryFactory(
      NetworkModule module,
      Provider<TeacherJournalApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public RemoteJournalsRepository get() {
    return provideRemoteJournalsRepository(module, apiProvider.get());
  }

  public static NetworkModule_ProvideRemoteJournalsRepositoryFactory create(
      NetworkModule module,
      Provider<TeacherJournalApi> apiProvider) {
    return new NetworkModule_ProvideRemoteJournalsRepositoryFactory(module, apiProvider);
  }

  public static RemoteJournalsRepository provideRemoteJournalsRepository(NetworkModule instance,
      TeacherJournalApi api) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException instead of
    // returning it.
    return Preconditions.checkNotNullFromProvides(instance.provideRemoteJournalsRepository(api));
  }
}
