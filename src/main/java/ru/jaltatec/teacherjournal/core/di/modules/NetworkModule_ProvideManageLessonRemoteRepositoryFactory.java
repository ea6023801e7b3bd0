/*
 * Supplies a ManageLessonRemoteRepository to Dagger by passing a TeacherJournalApi from
 * apiProvider to NetworkModule.provideManageLessonRemoteRepository. The constructor is private, so
 * instances come only from create. get() resolves the api and then routes through the static
 * method.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi;
import ru.jaltatec.teacherjournal.ui.lesson.repository.ManageLessonRemoteRepository;

/**
 * @see NetworkModule#provideManageLessonRemoteRepository(TeacherJournalApi)
 */
@SuppressWarnings("WeakerAccess")
public final class NetworkModule_ProvideManageLessonRemoteRepositoryFactory implements Factory<ManageLessonRemoteRepository> {

  /**
   * Holds the module whose method builds the repository, so every get() asks the same module
   * instance.
   */
  private final NetworkModule module;
  private final Provider<TeacherJournalApi> apiProvider;

  private NetworkModule_ProvideManageLessonRemoteRepositoryFactory(
      NetworkModule module,
      Provider<TeacherJournalApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public ManageLessonRemoteRepository get() {
    // Nothing is cached here, so each call resolves the api again and asks the module for a new
    // repository.
    return provideManageLessonRemoteRepository(module, apiProvider.get());
  }

  public static NetworkModule_ProvideManageLessonRemoteRepositoryFactory create(
      NetworkModule module,
      Provider<TeacherJournalApi> apiProvider) {
    return new NetworkModule_ProvideManageLessonRemoteRepositoryFactory(module, apiProvider);
  }

  public static ManageLessonRemoteRepository provideManageLessonRemoteRepository(NetworkModule instance,
      TeacherJournalApi api) {
    // A null return from the module fails here with NullPointerException, so null never reaches a
    // consumer.
    return Preconditions.checkNotNullFromProvides(instance.provideManageLessonRemoteRepository(api));
  }
}
