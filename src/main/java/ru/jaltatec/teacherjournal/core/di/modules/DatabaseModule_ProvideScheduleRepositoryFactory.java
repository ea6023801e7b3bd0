/*
 * Delivers a LocalScheduleRepository backed by StorIOSQLite. Each get() resolves the database from
 * dbProvider and passes it to DatabaseModule.provideScheduleRepository. A null result is rejected
 * with a NullPointerException via checkNotNullFromProvides. create() is the wiring entry, and the
 * static method serves callers that already have the module and the database.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import com.pushtorefresh.storio3.sqlite.StorIOSQLite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.ui.schedule.repository.LocalScheduleRepository;

/**
 * @see DatabaseModule#provideScheduleRepository(StorIOSQLite)
 */
@SuppressWarnings("WeakerAccess")
public final class DatabaseModule_ProvideScheduleRepositoryFactory implements Factory<LocalScheduleRepository> {

  private final DatabaseModule module;
  /**
   * Looked up on every get(), so the factory holds no database reference between calls.
   */
  private final Provider<StorIOSQLite> dbProvider;

  private DatabaseModule_ProvideScheduleRepositoryFactory(
      DatabaseModule module,
      Provider<StorIOSQLite> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public LocalScheduleRepository get() {
    return provideScheduleRepository(module, dbProvider.get());
  }

  public static DatabaseModule_ProvideScheduleRepositoryFactory create(
      DatabaseModule module,
      Provider<StorIOSQLite> dbProvider) {
    return new DatabaseModule_ProvideScheduleRepositoryFactory(module, dbProvider);
  }

  public static LocalScheduleRepository provideScheduleRepository(DatabaseModule instance, StorIOSQLite db) {
    return Preconditions.checkNotNullFromProvides(instance.provideScheduleRepository(db));
  }
}
