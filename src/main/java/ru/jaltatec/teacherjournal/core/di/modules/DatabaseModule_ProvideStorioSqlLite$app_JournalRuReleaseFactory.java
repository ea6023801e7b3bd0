/*
 * Turns an SQLiteOpenHelper into the StorIOSQLite that the local-repository factories in this
 * package request through their dbProvider. get() resolves the helper from
 * sqLiteOpenHelperProvider and passes it to DatabaseModule's provider method, throwing a
 * NullPointerException on a null result. create() builds the factory, and the static method lets a
 * caller supply the helper directly.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import android.database.sqlite.SQLiteOpenHelper;

import com.pushtorefresh.storio3.sqlite.StorIOSQLite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * @see DatabaseModule#provideStorioSqlLite$app_JournalRuRelease(SQLiteOpenHelper)
 */
@SuppressWarnings("WeakerAccess")
public final class DatabaseModule_ProvideStorioSqlLite$app_JournalRuReleaseFactory implements Factory<StorIOSQLite> {

  private final DatabaseModule module;
  private final Provider<SQLiteOpenHelper> sqLiteOpenHelperProvider;

  private DatabaseModule_ProvideStorioSqlLite$app_JournalRuReleaseFactory(
      DatabaseModule module,
      Provider<SQLiteOpenHelper> sqLiteOpenHelperProvider) {
    this.module = module;
    this.sqLiteOpenHelperProvider = sqLiteOpenHelperProvider;
  }

  @Override
  public StorIOSQLite get() {
    // The helper is resolved before the module runs, so an error while building it surfaces here
    // and no StorIOSQLite is made.
    return provideStorioSqlLite$app_JournalRuRelease(module, sqLiteOpenHelperProvider.get());
  }

  public static DatabaseModule_ProvideStorioSqlLite$app_JournalRuReleaseFactory create(
      DatabaseModule module,
      Provider<SQLiteOpenHelper> sqLiteOpenHelperProvider) {
    return new DatabaseModule_ProvideStorioSqlLite$app_JournalRuReleaseFactory(module, sqLiteOpenHelperProvider);
  }

  public static StorIOSQLite provideStorioSqlLite$app_JournalRuRelease(DatabaseModule instance, SQLiteOpenHelper sqLiteOpenHelper) {
    return Preconditions.checkNotNullFromProvides(instance.provideStorioSqlLite$app_JournalRuRelease(sqLiteOpenHelper));
  }
}
