/*
 * Exposes NetworkModule's no-argument GsonBuilder method as a Factory<GsonBuilder>. That type is
 * the one the Retrofit and error-interceptor factories in this package accept through their
 * providers.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import com.google.gson.GsonBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * @see NetworkModule#provideGsonBuilder$app_JournalRuRelease()
 */
@SuppressWarnings("WeakerAccess")
public final class NetworkModule_ProvideGsonBuilder$app_JournalRuReleaseFactory implements Factory<GsonBuilder> {

  private final NetworkModule module;

  private NetworkModule_ProvideGsonBuilder$app_JournalRuReleaseFactory(
      NetworkModule module) {
    this.module = module;
  }

  @Override
  public GsonBuilder get() {
    // Each call invokes the module again; this class keeps no builder of its own.
    return provideGsonBuilder$app_JournalRuRelease(module);
  }

  public static NetworkModule_ProvideGsonBuilder$app_JournalRuReleaseFactory create(
      NetworkModule module) {
    return new NetworkModule_ProvideGsonBuilder$app_JournalRuReleaseFactory(module);
  }

  public static GsonBuilder provideGsonBuilder$app_JournalRuRelease(NetworkModule instance) {
    // Rejects a null builder from the module with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideGsonBuilder$app_JournalRuRelease());
  }
}
