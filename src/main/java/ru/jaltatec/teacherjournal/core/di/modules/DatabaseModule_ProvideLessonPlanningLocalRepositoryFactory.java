/*
 * Supplies a LessonPlanningLocalRepository to the dependency graph. get() first resolves the
 * StorIOSQLite from dbProvider, then hands it to DatabaseModule's provider method. If that method
 * returns null, Preconditions.checkNotNullFromProvides throws a NullPointerException. The static
 * create() is the entry point for wiring, and the static provide method lets callers that already
 * hold a database skip the factory.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import com.pushtorefresh.storio3.sqlite.StorIOSQLite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.repository.LessonPlanningLocalRepository;

/**
 * @see DatabaseModule#provideLessonPlanningLocalRepository(StorIOSQLite)
 */
@SuppressWarnings("WeakerAccess")
public final class DatabaseModule_ProvideLessonPlanningLocalRepositoryFactory implements Factory<LessonPlanningLocalRepository> {

  private final DatabaseModule module;
  /**
   * Queried anew on every get(); this class caches neither the database nor the repository.
   */
  private final Provider<StorIOSQLite> dbProvider;

  private DatabaseModule_ProvideLessonPlanningLocalRepositoryFactory(
      DatabaseModule module,
      Provider<StorIOSQLite> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public LessonPlanningLocalRepository get() {
    return provideLessonPlanningLocalRepository(module, dbProvider.get());
  }

  public static DatabaseModule_ProvideLessonPlanningLocalRepositoryFactory create(
      DatabaseModule module,
      Provider<StorIOSQLite> dbProvider) {
    return new DatabaseModule_ProvideLessonPlanningLocalRepositoryFactory(module, dbProvider);
  }

  public static LessonPlanningLocalRepository provideLessonPlanningLocalRepository(DatabaseModule instance, StorIOSQLite db) {
    return Preconditions.checkNotNullFromProvides(instance.provideLessonPlanningLocalRepository(db));
  }
}
