/*
 * Exposes NetworkModule's no-argument HostnameVerifier method as a Factory<HostnameVerifier>.
 * get() and the static helper perform the same module call and reject a null result.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.net.ssl.HostnameVerifier;

/**
 * @see NetworkModule#provideHostNameVerifier$app_JournalRuRelease()
 */
@SuppressWarnings("WeakerAccess")
public final class NetworkModule_ProvideHostNameVerifier$app_JournalRuReleaseFactory implements Factory<HostnameVerifier> {

  private final NetworkModule module;

  private NetworkModule_ProvideHostNameVerifier$app_JournalRuReleaseFactory(
      NetworkModule module) {
    this.module = module;
  }

  @Override
  public HostnameVerifier get() {
    // No instance is stored, so each get() re-invokes the module method and returns whatever it
    // produces.
    return provideHostNameVerifier$app_JournalRuRelease(module);
  }

  public static NetworkModule_ProvideHostNameVerifier$app_JournalRuReleaseFactory create(
      NetworkModule module) {
    return new NetworkModule_ProvideHostNameVerifier$app_JournalRuReleaseFactory(module);
  }

  public static HostnameVerifier provideHostNameVerifier$app_JournalRuRelease(NetworkModule instance) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null for the
    // verifier.
    return Preconditions.checkNotNullFromProvides(instance.provideHostNameVerifier$app_JournalRuRelease());
  }
}
