/*
 * Fills three fields of an already created SyncLessonsWorker: the api, the lesson details
 * repository and the retry manager. injectMembers pulls one value from each provider and hands it
 * to a static setter, in the order api, repository, retry manager. The setters assign the fields
 * directly, so each can also be used alone, for example to set a single dependency in a test.
 */
package ru.jaltatec.teacherjournal.core.workManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.core.network.RetryManager;
import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi;
import ru.jaltatec.teacherjournal.ui.lesson.repository.LocalLessonDetailsRepository;

public final class SyncLessonsWorker_MembersInjector implements MembersInjector<SyncLessonsWorker> {
  private final Provider<TeacherJournalApi> apiProvider;

  private final Provider<LocalLessonDetailsRepository> repositoryProvider;

  private final Provider<RetryManager> retryManagerProvider;

  private SyncLessonsWorker_MembersInjector(Provider<TeacherJournalApi> apiProvider,
      Provider<LocalLessonDetailsRepository> repositoryProvider,
      Provider<RetryManager> retryManagerProvider) {
    this.apiProvider = apiProvider;
    this.repositoryProvider = repositoryProvider;
    this.retryManagerProvider = retryManagerProvider;
  }

  public static MembersInjector<SyncLessonsWorker> create(Provider<TeacherJournalApi> apiProvider,
      Provider<LocalLessonDetailsRepository> repositoryProvider,
      Provider<RetryManager> retryManagerProvider) {
    return new SyncLessonsWorker_MembersInjector(apiProvider, repositoryProvider, retryManagerProvider);
  }

  public static void injectApi(SyncLessonsWorker instance, TeacherJournalApi api) {
    instance.api = api;
  }

  public static void injectRepository(SyncLessonsWorker instance,
      LocalLessonDetailsRepository repository) {
    instance.repository = repository;
  }

  public static void injectRetryManager(SyncLessonsWorker instance, RetryManager retryManager) {
    instance.retryManager = retryManager;
  }

  @Override
  public void injectMembers(SyncLessonsWorker instance) {
    // If one provider throws, the fields set before it keep their values and the later ones are
    // left unassigned.
    injectApi(instance, apiProvider.get());
    injectRepository(instance, repositoryProvider.get());
    injectRetryManager(instance, retryManagerProvider.get());
  }
}
