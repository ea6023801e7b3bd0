/*
 * Exposes DatabaseModule.provideJournalsRepository as a Factory of LocalJournalsRepository, built
 * from a StorIOSQLite that get resolves afresh on each call. The static method serves callers that
 * already hold the database.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import com.pushtorefresh.storio3.sqlite.StorIOSQLite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.ui.journal.repository.LocalJournalsRepository;

/**
 * @see DatabaseModule#provideJournalsRepository(StorIOSQLite)
 */
@SuppressWarnings("WeakerAccess")
public final class DatabaseModule_ProvideJournalsRepositoryFactory implements Factory<LocalJournalsRepository> {

  /**
   * The module whose provideJournalsRepository every get calls; it is fixed at create.
   */
  private final DatabaseModule module;
  private final Provider<StorIOSQLite> dbProvider;

  private DatabaseModule_ProvideJournalsRepositoryFactory(
      DatabaseModule module,
      Provider<StorIOSQLite> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public LocalJournalsRepository get() {
    // No result is kept, so repeated calls return whatever the module builds each time.
    return provideJournalsRepository(module, dbProvider.get());
  }

  public static DatabaseModule_ProvideJournalsRepositoryFactory create(
      DatabaseModule module,
      Provider<StorIOSQLite> dbProvider) {
    return new DatabaseModule_ProvideJournalsRepositoryFactory(module, dbProvider);
  }

  public static LocalJournalsRepository provideJournalsRepository(DatabaseModule instance, StorIOSQLite db) {
    // A null from the module becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideJournalsRepository(db));
  }
}
