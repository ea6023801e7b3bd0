/*
 * Produces the LocalImportantRepository for injection. get() takes the current StorIOSQLite from
 * dbProvider and passes it to DatabaseModule's matching provider method, whose result must not be
 * null or checkNotNullFromProvides throws. create() is how the factory is assembled, and the
 * static provide method performs the same null-checked call with arguments the caller supplies.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import com.pushtorefresh.storio3.sqlite.StorIOSQLite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.ui.important.repository.LocalImportantRepository;

/**
 * @see DatabaseModule#provideLocalImportantRepository(StorIOSQLite)
 */
@SuppressWarnings("WeakerAccess")
public final class DatabaseModule_ProvideLocalImportantRepositoryFactory implements Factory<LocalImportantRepository> {

  /**
   * get() simply forwards to this module, so a null module fails only on the first get(), not at
   * construction.
   */
  private final DatabaseModule module;
  private final Provider<StorIOSQLite> dbProvider;

  private DatabaseModule_ProvideLocalImportantRepositoryFactory(
      DatabaseModule module,
      Provider<StorIOSQLite> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public LocalImportantRepository get() {
    return provideLocalImportantRepository(module, dbProvider.get());
  }

  public static DatabaseModule_ProvideLocalImportantRepositoryFactory create(
      DatabaseModule module,
      Provider<StorIOSQLite> dbProvider) {
    return new DatabaseModule_ProvideLocalImportantRepositoryFactory(module, dbProvider);
  }

  public static LocalImportantRepository provideLocalImportantRepository(DatabaseModule instance, StorIOSQLite db) {
    return Preconditions.checkNotNullFromProvides(instance.provideLocalImportantRepository(db));
  }
}
