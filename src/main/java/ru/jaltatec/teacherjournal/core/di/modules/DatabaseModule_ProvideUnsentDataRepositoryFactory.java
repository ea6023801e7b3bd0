/*
 * Hands out an UnsentDataLocalRepository over StorIOSQLite. get() pulls the database from
 * dbProvider and gives it to DatabaseModule.provideUnsentDataRepository. If nothing comes back,
 * checkNotNullFromProvides throws a NullPointerException. create() is how the factory gets built,
 * and the static method performs the same call for a caller that supplies the module and the
 * database itself.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import com.pushtorefresh.storio3.sqlite.StorIOSQLite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.ui.profile.unsent.repository.UnsentDataLocalRepository;

/**
 * @see DatabaseModule#provideUnsentDataRepository(StorIOSQLite)
 */
@SuppressWarnings("WeakerAccess")
public final class DatabaseModule_ProvideUnsentDataRepositoryFactory implements Factory<UnsentDataLocalRepository> {

  private final DatabaseModule module;
  private final Provider<StorIOSQLite> dbProvider;

  private DatabaseModule_ProvideUnsentDataRepositoryFactory(
      DatabaseModule module,
      Provider<StorIOSQLite> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public UnsentDataLocalRepository get() {
    // Resolving dbProvider inside get(), not in the constructor, defers any work behind that
    // provider until a repository is first requested.
    return provideUnsentDataRepository(module, dbProvider.get());
  }

  public static DatabaseModule_ProvideUnsentDataRepositoryFactory create(
      DatabaseModule module,
      Provider<StorIOSQLite> dbProvider) {
    return new DatabaseModule_ProvideUnsentDataRepositoryFactory(module, dbProvider);
  }

  public static UnsentDataLocalRepository provideUnsentDataRepository(DatabaseModule instance, StorIOSQLite db) {
    return Preconditions.checkNotNullFromProvides(instance.provideUnsentDataRepository(db));
  }
}
