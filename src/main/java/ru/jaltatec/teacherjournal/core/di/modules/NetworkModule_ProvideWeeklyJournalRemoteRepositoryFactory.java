package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi;
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.repository.WeeklyJournalRemoteRepository;

/**
 * @see NetworkModule#provideWeeklyJournalRemoteRepository(TeacherJournalApi)
 */
@SuppressWarnings("WeakerAccess")
public final class NetworkModule_ProvideWeeklyJournalRemoteRepositoryFactory implements Factory<WeeklyJournalRemoteRepository> {

  private final NetworkModule module;
  private final Provider<TeacherJournalApi> apiProvider;

  private NetworkModule_ProvideWeeklyJournalRemoteRepositoryFactory(
      NetworkModule module,
      Provider<TeacherJournalApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public WeeklyJournalRemoteRepository get() {
    return provideWeeklyJournalRemoteRepository(module, apiProvider.get());
  }

  public static NetworkModule_ProvideWeeklyJournalRemoteRepositoryFactory create(
      NetworkModule module,
      Provider<TeacherJournalApi> apiProvider) {
    return new NetworkModule_ProvideWeeklyJournalRemoteRepositoryFactory(module, apiProvider);
  }

  public static WeeklyJournalRemoteRepository provideWeeklyJournalRemoteRepository(NetworkModule instance,
      TeacherJournalApi api) {
    return Preconditions.checkNotNullFromProvides(instance.provideWeeklyJournalRemoteRepository(api));
  }
}
