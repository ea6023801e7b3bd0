/*
 * Turns DatabaseModule.provideLessonDetailsRepository into a Factory. create holds the module and
 * a StorIOSQLite provider. get resolves the database and has the module build a
 * LocalLessonDetailsRepository, the same type the AddLessonWork presenter factory takes as its
 * local repository.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import com.pushtorefresh.storio3.sqlite.StorIOSQLite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.ui.lesson.repository.LocalLessonDetailsRepository;

/**
 * @see DatabaseModule#provideLessonDetailsRepository(StorIOSQLite)
 */
@SuppressWarnings("WeakerAccess")
public final class DatabaseModule_ProvideLessonDetailsRepositoryFactory implements Factory<LocalLessonDetailsRepository> {

  private final DatabaseModule module;
  /**
   * Resolved on each get, so any sharing of the database follows this provider's scope.
   */
  private final Provider<StorIOSQLite> dbProvider;

  private DatabaseModule_ProvideLessonDetailsRepositoryFactory(
      DatabaseModule module,
      Provider<StorIOSQLite> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public LocalLessonDetailsRepository get() {
    return provideLessonDetailsRepository(module, dbProvider.get());
  }

  public static DatabaseModule_ProvideLessonDetailsRepositoryFactory create(
      DatabaseModule module,
      Provider<StorIOSQLite> dbProvider) {
    return new DatabaseModule_ProvideLessonDetailsRepositoryFactory(module, dbProvider);
  }

  public static LocalLessonDetailsRepository provideLessonDetailsRepository(DatabaseModule instance, StorIOSQLite db) {
    // Throws NullPointerException on a null result.
    return Preconditions.checkNotNullFromProvides(instance.provideLessonDetailsRepository(db));
  }
}
