/*
 * Supplies the SQLiteOpenHelper from DatabaseModule and has no dependencies of its own. get()
 * calls straight into the module's provider method and throws a NullPointerException if it returns
 * null, while create() wraps the module in a factory.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import android.database.sqlite.SQLiteOpenHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * @see DatabaseModule#provideSqlHelper$app_JournalRuRelease()
 */
@SuppressWarnings("WeakerAccess")
public final class DatabaseModule_ProvideSqlHelper$app_JournalRuReleaseFactory implements Factory<SQLiteOpenHelper> {

  private final DatabaseModule module;

  private DatabaseModule_ProvideSqlHelper$app_JournalRuReleaseFactory(
      DatabaseModule module) {
    this.module = module;
  }

  @Override
  public SQLiteOpenHelper get() {
    // Nothing is cached here; each get() asks the module again, so sharing one helper depends on
    // how this factory is scoped.
    return provideSqlHelper$app_JournalRuRelease(module);
  }

  public static DatabaseModule_ProvideSqlHelper$app_JournalRuReleaseFactory create(
      DatabaseModule module) {
    return new DatabaseModule_ProvideSqlHelper$app_JournalRuReleaseFactory(module);
  }

  public static SQLiteOpenHelper provideSqlHelper$app_JournalRuRelease(DatabaseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSqlHelper$app_JournalRuRelease());
  }
}
