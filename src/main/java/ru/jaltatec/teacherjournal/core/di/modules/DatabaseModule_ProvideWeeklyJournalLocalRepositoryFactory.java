/*
 * Provides the WeeklyJournalLocalRepository to the graph. Every get() resolves StorIOSQLite
 * through dbProvider and calls DatabaseModule.provideWeeklyJournalLocalRepository with it. A null
 * return makes checkNotNullFromProvides throw a NullPointerException. create() assembles the
 * factory from the module and the provider, and the static method is the same null-checked call
 * without a factory.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import com.pushtorefresh.storio3.sqlite.StorIOSQLite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.repository.WeeklyJournalLocalRepository;

/**
 * @see DatabaseModule#provideWeeklyJournalLocalRepository(StorIOSQLite)
 */
@SuppressWarnings("WeakerAccess")
public final class DatabaseModule_ProvideWeeklyJournalLocalRepositoryFactory implements Factory<WeeklyJournalLocalRepository> {

  private final DatabaseModule module;
  private final Provider<StorIOSQLite> dbProvider;

  private DatabaseModule_ProvideWeeklyJournalLocalRepositoryFactory(
      DatabaseModule module,
      Provider<StorIOSQLite> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public WeeklyJournalLocalRepository get() {
    return provideWeeklyJournalLocalRepository(module, dbProvider.get());
  }

  public static DatabaseModule_ProvideWeeklyJournalLocalRepositoryFactory create(
      DatabaseModule module,
      Provider<StorIOSQLite> dbProvider) {
    return new DatabaseModule_ProvideWeeklyJournalLocalRepositoryFactory(module, dbProvider);
  }

  public static WeeklyJournalLocalRepository provideWeeklyJournalLocalRepository(DatabaseModule instance, StorIOSQLite db) {
    // The check covers only the module's return value; the db argument is passed to the module as
    // it is.
    return Preconditions.checkNotNullFromProvides(instance.provideWeeklyJournalLocalRepository(db));
  }
}
