/*
 * Provides a RemoteLessonDetailsRepository by handing a TeacherJournalApi taken from apiProvider
 * to NetworkModule.provideRemoteLessonDetailsRepository. Construction goes only through create,
 * because the constructor is private. get() resolves the api on demand and delegates to the static
 * method, which rejects a null repository.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi;
import ru.jaltatec.teacherjournal.ui.lesson.repository.RemoteLessonDetailsRepository;

/**
 * @see NetworkModule#provideRemoteLessonDetailsRepository(TeacherJournalApi)
 */
@SuppressWarnings("WeakerAccess")
public final class NetworkModule_ProvideRemoteLessonDetailsRepositoryFactory implements Factory<RemoteLessonDetailsRepository> {

  private final NetworkModule module;
  /**
   * Stored unresolved and queried on each get(), so the api instance used depends on how that
   * provider is scoped.
   */
  private final Provider<TeacherJournalApi> apiProvider;

  private NetworkModule_ProvideRemoteLessonDetailsRepositoryFactory(
      NetworkModule module,
      Provider<TeacherJournalApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public RemoteLessonDetailsRepository get() {
    // No result is kept, so a second call asks the module for a repository again.
    return provideRemoteLessonDetailsRepository(module, apiProvider.get());
  }

  public static NetworkModule_ProvideRemoteLessonDetailsRepositoryFactory create(
      NetworkModule module,
      Provider<TeacherJournalApi> apiProvider) {
    return new NetworkModule_ProvideRemoteLessonDetailsRepositoryFactory(module, apiProvider);
  }

  public static RemoteLessonDetailsRepository provideRemoteLessonDetailsRepository(NetworkModule instance,
      TeacherJournalApi api) {
    // The static overload lets code that already holds an api build the repository without this
    // factory's providers.
    return Preconditions.checkNotNullFromProvides(instance.provideRemoteLessonDetailsRepository(api));
  }
}
