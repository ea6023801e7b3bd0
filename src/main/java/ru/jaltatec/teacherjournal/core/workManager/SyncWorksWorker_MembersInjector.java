/*
 * Fills the api, retry manager and lesson details repository fields of an existing
 * SyncWorksWorker. It takes the same three dependency types as the lessons worker injector, but
 * create and injectMembers use the order api, retry manager, repository. injectMembers reads each
 * provider once per call and writes through the static setters.
 */
package ru.jaltatec.teacherjournal.core.workManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.core.network.RetryManager;
import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi;
import ru.jaltatec.teacherjournal.ui.lesson.repository.LocalLessonDetailsRepository;

public final class SyncWorksWorker_MembersInjector implements MembersInjector<SyncWorksWorker> {
  private final Provider<TeacherJournalApi> apiProvider;

  private final Provider<RetryManager> retryManagerProvider;

  private final Provider<LocalLessonDetailsRepository> repositoryProvider;

  private SyncWorksWorker_MembersInjector(Provider<TeacherJournalApi> apiProvider,
      Provider<RetryManager> retryManagerProvider,
      Provider<LocalLessonDetailsRepository> repositoryProvider) {
    this.apiProvider = apiProvider;
    this.retryManagerProvider = retryManagerProvider;
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * This argument order differs from SyncLessonsWorker_MembersInjector.create, where the
   * repository comes second; the types differ, so a swap won't compile.
   */
  public static MembersInjector<SyncWorksWorker> create(Provider<TeacherJournalApi> apiProvider,
      Provider<RetryManager> retryManagerProvider,
      Provider<LocalLessonDetailsRepository> repositoryProvider) {
    return new SyncWorksWorker_MembersInjector(apiProvider, retryManagerProvider, repositoryProvider);
  }

  public static void injectApi(SyncWorksWorker instance, TeacherJournalApi api) {
    instance.api = api;
  }

  public static void injectRetryManager(SyncWorksWorker instance, RetryManager retryManager) {
    instance.retryManager = retryManager;
  }

  public static void injectRepository(SyncWorksWorker instance,
      LocalLessonDetailsRepository repository) {
    instance.repository = repository;
  }

  @Override
  public void injectMembers(SyncWorksWorker instance) {
    // Pulls api, retry manager and repository in that order, and a throwing provider stops the
    // rest.
    injectApi(instance, apiProvider.get());
    injectRetryManager(instance, retryManagerProvider.get());
    injectRepository(instance, repositoryProvider.get());
  }
}
