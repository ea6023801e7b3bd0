/*
 * Feeds the dependency graph a LessonTroublesLocalRepository built on StorIOSQLite. Each get()
 * resolves the database through dbProvider and passes it to
 * DatabaseModule.provideLessonTroublesLocalRepository. If the module returns null,
 * checkNotNullFromProvides throws a NullPointerException. create() builds the factory from the
 * module and the provider, and the static method makes the same call for a caller that already
 * holds both.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import com.pushtorefresh.storio3.sqlite.StorIOSQLite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.ui.important.troubledetails.repository.LessonTroublesLocalRepository;

/**
 * @see DatabaseModule#provideLessonTroublesLocalRepository(StorIOSQLite)
 */
@SuppressWarnings("WeakerAccess")
public final class DatabaseModule_ProvideLessonTroublesLocalRepositoryFactory implements Factory<LessonTroublesLocalRepository> {

  private final DatabaseModule module;
  private final Provider<StorIOSQLite> dbProvider;

  private DatabaseModule_ProvideLessonTroublesLocalRepositoryFactory(
      DatabaseModule module,
      Provider<StorIOSQLite> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public LessonTroublesLocalRepository get() {
    // The database is fetched before the module is called, so an exception from dbProvider stops
    // here and no repository is made.
    return provideLessonTroublesLocalRepository(module, dbProvider.get());
  }

  public static DatabaseModule_ProvideLessonTroublesLocalRepositoryFactory create(
      DatabaseModule module,
      Provider<StorIOSQLite> dbProvider) {
    return new DatabaseModule_ProvideLessonTroublesLocalRepositoryFactory(module, dbProvider);
  }

  public static LessonTroublesLocalRepository provideLessonTroublesLocalRepository(DatabaseModule instance, StorIOSQLite db) {
    return Preconditions.checkNotNullFromProvides(instance.provideLessonTroublesLocalRepository(db));
  }
}
