/*
 * Builds the OkHttpClient for Dagger by passing a HostnameVerifier and two Interceptor instances
 * to NetworkModule.provideOkHttpClient$app_JournalRuRelease. create stores one provider for each
 * dependency. get() pulls a value from each provider and passes them through the static method,
 * which rejects a null client.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import javax.net.ssl.HostnameVerifier;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * @see NetworkModule#provideOkHttpClient$app_JournalRuRelease(HostnameVerifier, Interceptor, Interceptor)
 */
@SuppressWarnings("WeakerAccess")
public final class NetworkModule_ProvideOkHttpClient$app_JournalRuReleaseFactory implements Factory<OkHttpClient> {

  private final NetworkModule module;
  private final Provider<HostnameVerifier> verifierProvider;
  /**
   * Both interceptor providers have the same type, so the compiler cannot catch a swap. Only their
   * position in create and in the constructor keeps the fabric and error interceptors in their own
   * slots.
   */
  private final Provider<Interceptor> fabricInterceptorProvider;
  private final Provider<Interceptor> errorInterceptorProvider;

  private NetworkModule_ProvideOkHttpClient$app_JournalRuReleaseFactory(
      NetworkModule module,
      Provider<HostnameVerifier> verifierProvider,
      Provider<Interceptor> fabricInterceptorProvider,
      Provider<Interceptor> errorInterceptorProvider) {
    this.module = module;
    this.verifierProvider = verifierProvider;
    this.fabricInterceptorProvider = fabricInterceptorProvider;
    this.errorInterceptorProvider = errorInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Java evaluates these arguments left to right, so the verifier, fabric and error providers
    // are queried in that order on every call. Nothing is cached, so each call produces another
    // client.
    return provideOkHttpClient$app_JournalRuRelease(module, verifierProvider.get(), fabricInterceptorProvider.get(), errorInterceptorProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClient$app_JournalRuReleaseFactory create(
      NetworkModule module,
      Provider<HostnameVerifier> verifierProvider,
      Provider<Interceptor> fabricInterceptorProvider,
      Provider<Interceptor> errorInterceptorProvider) {
    return new NetworkModule_ProvideOkHttpClient$app_JournalRuReleaseFactory(module, verifierProvider, fabricInterceptorProvider, errorInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient$app_JournalRuRelease(NetworkModule instance,
      HostnameVerifier verifier, Interceptor fabricInterceptor, Interceptor errorInterceptor) {
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClient$app_JournalRuRelease(verifier, fabricInterceptor, errorInterceptor));
  }
}
