/*
 * Gives the graph a LocalProfileRepository. get() looks up the StorIOSQLite through dbProvider and
 * calls DatabaseModule.provideProfileRepository with it, throwing a NullPointerException if that
 * returns null. create() assembles the factory, and the static method runs the same null-checked
 * call directly.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import com.pushtorefresh.storio3.sqlite.StorIOSQLite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.ui.profile.repository.LocalProfileRepository;

/**
 * @see DatabaseModule#provideProfileRepository(StorIOSQLite)
 */
@SuppressWarnings("WeakerAccess")
public final class DatabaseModule_ProvideProfileRepositoryFactory implements Factory<LocalProfileRepository> {

  private final DatabaseModule module;
  private final Provider<StorIOSQLite> dbProvider;

  private DatabaseModule_ProvideProfileRepositoryFactory(
      DatabaseModule module,
      Provider<StorIOSQLite> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public LocalProfileRepository get() {
    return provideProfileRepository(module, dbProvider.get());
  }

  public static DatabaseModule_ProvideProfileRepositoryFactory create(
      DatabaseModule module,
      Provider<StorIOSQLite> dbProvider) {
    return new DatabaseModule_ProvideProfileRepositoryFactory(module, dbProvider);
  }

  /**
   * Takes the module as an explicit instance so it can be called without a factory object; a null
   * instance throws before any repository is made.
   */
  public static LocalProfileRepository provideProfileRepository(DatabaseModule instance, StorIOSQLite db) {
    return Preconditions.checkNotNullFromProvides(instance.provideProfileRepository(db));
  }
}
