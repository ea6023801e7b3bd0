/*
 * Supplies WeeklyJournalPresenter instances to the Dagger graph by delegating to the module's
 * provide method. Each get call pulls one local and one remote repository from their providers. It
 * passes them, with the stored module, to the static helper, which calls the module and rejects a
 * null result. Instances are built only through create, since the constructor is private. The
 * static helper can also be called directly with ready dependencies.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.presenter.WeeklyJournalPresenter;
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.repository.WeeklyJournalLocalRepository;
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.repository.WeeklyJournalRemoteRepository;

public final class WeeklyJournalModule_ProvideWeeklyJournalPresenterFactory implements Factory<WeeklyJournalPresenter> {
  private final WeeklyJournalModule module;

  private final Provider<WeeklyJournalLocalRepository> localRepositoryProvider;

  private final Provider<WeeklyJournalRemoteRepository> remoteRepositoryProvider;

  private WeeklyJournalModule_ProvideWeeklyJournalPresenterFactory(WeeklyJournalModule module,
      Provider<WeeklyJournalLocalRepository> localRepositoryProvider,
      Provider<WeeklyJournalRemoteRepository> remoteRepositoryProvider) {
    this.module = module;
    this.localRepositoryProvider = localRepositoryProvider;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
  }

  @Override
  public WeeklyJournalPresenter get() {
    // Both repositories are fetched on every call, local before remote, so whatever scoping those
    // providers have applies per get.
    return provideWeeklyJournalPresenter(module, localRepositoryProvider.get(), remoteRepositoryProvider.get());
  }

  public static WeeklyJournalModule_ProvideWeeklyJournalPresenterFactory create(
      WeeklyJournalModule module, Provider<WeeklyJournalLocalRepository> localRepositoryProvider,
      Provider<WeeklyJournalRemoteRepository> remoteRepositoryProvider) {
    return new WeeklyJournalModule_ProvideWeeklyJournalPresenterFactory(module, localRepositoryProvider, remoteRepositoryProvider);
  }

  public static WeeklyJournalPresenter provideWeeklyJournalPresenter(
      WeeklyJournalModule instance, WeeklyJournalLocalRepository localRepository,
      WeeklyJournalRemoteRepository remoteRepository) {
    // checkNotNullFromProvides throws if the module returns null, so callers never receive a null
    // presenter from here.
    return Preconditions.checkNotNullFromProvides(instance.provideWeeklyJournalPresenter(localRepository, remoteRepository));
  }
}
