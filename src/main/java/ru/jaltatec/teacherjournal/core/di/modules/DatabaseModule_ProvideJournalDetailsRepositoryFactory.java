/*
 * Adapts DatabaseModule.provideJournalDetailsRepository to Factory. create stores the module and a
 * StorIOSQLite provider. get resolves the database and has the module build a
 * LocalJournalRepository from it. The static method runs that call with a null check.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import com.pushtorefresh.storio3.sqlite.StorIOSQLite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.ui.journal.repository.LocalJournalRepository;

/**
 * @see DatabaseModule#provideJournalDetailsRepository(StorIOSQLite)
 */
@SuppressWarnings("WeakerAccess")
public final class DatabaseModule_ProvideJournalDetailsRepositoryFactory implements Factory<LocalJournalRepository> {

  private final DatabaseModule module;
  /**
   * Asked on each get, so repositories share one StorIOSQLite only if this provider returns the
   * same instance.
   */
  private final Provider<StorIOSQLite> dbProvider;

  private DatabaseModule_ProvideJournalDetailsRepositoryFactory(
      DatabaseModule module,
      Provider<StorIOSQLite> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public LocalJournalRepository get() {
    return provideJournalDetailsRepository(module, dbProvider.get());
  }

  public static DatabaseModule_ProvideJournalDetailsRepositoryFactory create(
      DatabaseModule module,
      Provider<StorIOSQLite> dbProvider) {
    return new DatabaseModule_ProvideJournalDetailsRepositoryFactory(module, dbProvider);
  }

  public static LocalJournalRepository provideJournalDetailsRepository(DatabaseModule instance, StorIOSQLite db) {
    // Throws NullPointerException if the module yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideJournalDetailsRepository(db));
  }
}
