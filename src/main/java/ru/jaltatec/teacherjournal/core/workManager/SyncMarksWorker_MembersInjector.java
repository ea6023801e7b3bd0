/*
 * Fills four fields of an existing SyncMarksWorker: the retry manager, the local and remote
 * journal repositories, and a locale manager. create stores one provider per dependency.
 * injectMembers pulls a value from each provider and assigns it through the matching static
 * setter. The setters write the fields directly and replace earlier values, so calling
 * injectMembers twice leaves the second round of values.
 */
package ru.jaltatec.teacherjournal.core.workManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.core.network.RetryManager;
import ru.jaltatec.teacherjournal.core.utils.LocaleManager;
import ru.jaltatec.teacherjournal.ui.journal.repository.LocalJournalRepository;
import ru.jaltatec.teacherjournal.ui.journal.repository.RemoteJournalRepository;

public final class SyncMarksWorker_MembersInjector implements MembersInjector<SyncMarksWorker> {
  private final Provider<RetryManager> retryManagerProvider;

  private final Provider<LocalJournalRepository> localJournalRepositoryProvider;

  private final Provider<RemoteJournalRepository> remoteJournalRepositoryProvider;

  private final Provider<LocaleManager> localeManagerProvider;

  /**
   * The constructor is private, so instances come only from create.
   */
  private SyncMarksWorker_MembersInjector(Provider<RetryManager> retryManagerProvider,
      Provider<LocalJournalRepository> localJournalRepositoryProvider,
      Provider<RemoteJournalRepository> remoteJournalRepositoryProvider,
      Provider<LocaleManager> localeManagerProvider) {
    this.retryManagerProvider = retryManagerProvider;
    this.localJournalRepositoryProvider = localJournalRepositoryProvider;
    this.remoteJournalRepositoryProvider = remoteJournalRepositoryProvider;
    this.localeManagerProvider = localeManagerProvider;
  }

  /**
   * The parameter order is retry, local, remote, locale; the two repository providers have
   * different types, so mixing them up fails to compile.
   */
  public static MembersInjector<SyncMarksWorker> create(
      Provider<RetryManager> retryManagerProvider,
      Provider<LocalJournalRepository> localJournalRepositoryProvider,
      Provider<RemoteJournalRepository> remoteJournalRepositoryProvider,
      Provider<LocaleManager> localeManagerProvider) {
    return new SyncMarksWorker_MembersInjector(retryManagerProvider, localJournalRepositoryProvider, remoteJournalRepositoryProvider, localeManagerProvider);
  }

  public static void injectRetryManager(SyncMarksWorker instance, RetryManager retryManager) {
    instance.retryManager = retryManager;
  }

  public static void injectLocalJournalRepository(SyncMarksWorker instance,
      LocalJournalRepository localJournalRepository) {
    instance.localJournalRepository = localJournalRepository;
  }

  public static void injectRemoteJournalRepository(SyncMarksWorker instance,
      RemoteJournalRepository remoteJournalRepository) {
    instance.remoteJournalRepository = remoteJournalRepository;
  }

  public static void injectLocaleManager(SyncMarksWorker instance, LocaleManager localeManager) {
    instance.localeManager = localeManager;
  }

  @Override
  public void injectMembers(SyncMarksWorker instance) {
    // Values are pulled in the order retry, local, remote, locale. A provider that throws stops
    // the rest, leaving the later fields unset.
    injectRetryManager(instance, retryManagerProvider.get());
    injectLocalJournalRepository(instance, localJournalRepositoryProvider.get());
    injectRemoteJournalRepository(instance, remoteJournalRepositoryProvider.get());
    injectLocaleManager(instance, localeManagerProvider.get());
  }
}
