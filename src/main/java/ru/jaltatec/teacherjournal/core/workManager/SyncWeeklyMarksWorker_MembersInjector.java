/*
 * Fills the retry manager and the weekly journal's local and remote repositories on an existing
 * SyncWeeklyMarksWorker. create keeps one provider per dependency. injectMembers asks each
 * provider for a value once per call and assigns it through the static setters in the order retry
 * manager, local, remote. The same two repository types also feed the weekly journal presenter
 * factory, so the worker and the presenter get whatever instances those bindings supply.
 */
package ru.jaltatec.teacherjournal.core.workManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.core.network.RetryManager;
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.repository.WeeklyJournalLocalRepository;
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.repository.WeeklyJournalRemoteRepository;

public final class SyncWeeklyMarksWorker_MembersInjector implements MembersInjector<SyncWeeklyMarksWorker> {
  private final Provider<RetryManager> retryManagerProvider;

  private final Provider<WeeklyJournalLocalRepository> localRepositoryProvider;

  private final Provider<WeeklyJournalRemoteRepository> remoteRepositoryProvider;

  /**
   * The constructor is private, so instances are made only through create.
   */
  private SyncWeeklyMarksWorker_MembersInjector(Provider<RetryManager> retryManagerProvider,
      Provider<WeeklyJournalLocalRepository> localRepositoryProvider,
      Provider<WeeklyJournalRemoteRepository> remoteRepositoryProvider) {
    this.retryManagerProvider = retryManagerProvider;
    this.localRepositoryProvider = localRepositoryProvider;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
  }

  public static MembersInjector<SyncWeeklyMarksWorker> create(
      Provider<RetryManager> retryManagerProvider,
      Provider<WeeklyJournalLocalRepository> localRepositoryProvider,
      Provider<WeeklyJournalRemoteRepository> remoteRepositoryProvider) {
    return new SyncWeeklyMarksWorker_MembersInjector(retryManagerProvider, localRepositoryProvider, remoteRepositoryProvider);
  }

  public static void injectRetryManager(SyncWeeklyMarksWorker instance,
      RetryManager retryManager) {
    instance.retryManager = retryManager;
  }

  /**
   * The local and remote setters take distinct types, so passing the wrong repository fails to
   * compile.
   */
  public static void injectLocalRepository(SyncWeeklyMarksWorker instance,
      WeeklyJournalLocalRepository localRepository) {
    instance.localRepository = localRepository;
  }

  public static void injectRemoteRepository(SyncWeeklyMarksWorker instance,
      WeeklyJournalRemoteRepository remoteRepository) {
    instance.remoteRepository = remoteRepository;
  }

  @Override
  public void injectMembers(SyncWeeklyMarksWorker instance) {
    // A provider that throws stops injection; fields already set keep their values and the rest
    // stay unassigned.
    injectRetryManager(instance, retryManagerProvider.get());
    injectLocalRepository(instance, localRepositoryProvider.get());
    injectRemoteRepository(instance, remoteRepositoryProvider.get());
  }
}
