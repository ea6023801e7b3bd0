/*
 * Makes ManageLessonLocalRepository available to injection. On get(), the StorIOSQLite is resolved
 * from dbProvider and handed to DatabaseModule.provideManageLessonLocalRepository. A null return
 * raises a NullPointerException through checkNotNullFromProvides. Wiring goes through create(),
 * while the static method lets code with a module and a database in hand make the repository
 * without a factory.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import com.pushtorefresh.storio3.sqlite.StorIOSQLite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.ui.lesson.repository.ManageLessonLocalRepository;

/**
 * @see DatabaseModule#provideManageLessonLocalRepository(StorIOSQLite)
 */
@SuppressWarnings("WeakerAccess")
public final class DatabaseModule_ProvideManageLessonLocalRepositoryFactory implements Factory<ManageLessonLocalRepository> {

  private final DatabaseModule module;
  private final Provider<StorIOSQLite> dbProvider;

  private DatabaseModule_ProvideManageLessonLocalRepositoryFactory(
      DatabaseModule module,
      Provider<StorIOSQLite> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public ManageLessonLocalRepository get() {
    // Whether repeated calls share one repository depends on the module method and on any scoping
    // wrapped around this factory, not on this class.
    return provideManageLessonLocalRepository(module, dbProvider.get());
  }

  public static DatabaseModule_ProvideManageLessonLocalRepositoryFactory create(
      DatabaseModule module,
      Provider<StorIOSQLite> dbProvider) {
    return new DatabaseModule_ProvideManageLessonLocalRepositoryFactory(module, dbProvider);
  }

  public static ManageLessonLocalRepository provideManageLessonLocalRepository(DatabaseModule instance, StorIOSQLite db) {
    return Preconditions.checkNotNullFromProvides(instance.provideManageLessonLocalRepository(db));
  }
}
