/*
 * Exposes the interceptor returned by NetworkModule's no-argument interceptor method as a Dagger
 * Factory<Interceptor>. Both get() and the static helper end in the same null-checked module call.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

/**
 * @see NetworkModule#crashlyticsErrorsInterceptor$app_JournalRuRelease()
 */
@SuppressWarnings("WeakerAccess")
public final class NetworkModule_CrashlyticsErrorsInterceptor$app_JournalRuReleaseFactory implements Factory<Interceptor> {

  private final NetworkModule module;

  private NetworkModule_CrashlyticsErrorsInterceptor$app_JournalRuReleaseFactory(
      NetworkModule module) {
    this.module = module;
  }

  @Override
  public Interceptor get() {
    // Nothing is cached here, so each get() calls the module method again; whether callers share
    // one interceptor depends on what that method returns.
    return crashlyticsErrorsInterceptor$app_JournalRuRelease(module);
  }

  public static NetworkModule_CrashlyticsErrorsInterceptor$app_JournalRuReleaseFactory create(
      NetworkModule module) {
    return new NetworkModule_CrashlyticsErrorsInterceptor$app_JournalRuReleaseFactory(module);
  }

  public static Interceptor crashlyticsErrorsInterceptor$app_JournalRuRelease(NetworkModule instance) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so callers
    // never receive a null interceptor.
    return Preconditions.checkNotNullFromProvides(instance.crashlyticsErrorsInterceptor$app_JournalRuRelease());
  }
}
