/*
 * Builds an OkHttp Interceptor from a GsonBuilder through NetworkModule. get() obtains the builder
 * from its provider and passes it to the static helper, which null-checks the module's result.
 * This is a second Interceptor binding alongside the no-argument interceptor factory in this
 * package.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import com.google.gson.GsonBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.Interceptor;

/**
 * @see NetworkModule#provideErrorInterceptor(GsonBuilder)
 */
@SuppressWarnings("WeakerAccess")
public final class NetworkModule_ProvideErrorInterceptorFactory implements Factory<Interceptor> {

  private final NetworkModule module;
  /**
   * Held as a Provider, so a GsonBuilder is requested only when get() is called.
   */
  private final Provider<GsonBuilder> gsonBuilderProvider;

  private NetworkModule_ProvideErrorInterceptorFactory(
      NetworkModule module,
      Provider<GsonBuilder> gsonBuilderProvider) {
    this.module = module;
    this.gsonBuilderProvider = gsonBuilderProvider;
  }

  @Override
  public Interceptor get() {
    return provideErrorInterceptor(module, gsonBuilderProvider.get());
  }

  public static NetworkModule_ProvideErrorInterceptorFactory create(
      NetworkModule module,
      Provider<GsonBuilder> gsonBuilderProvider) {
    return new NetworkModule_ProvideErrorInterceptorFactory(module, gsonBuilderProvider);
  }

  public static Interceptor provideErrorInterceptor(NetworkModule instance,
      GsonBuilder gsonBuilder) {
    // Throws NullPointerException if the module gives back null instead of an interceptor.
    return Preconditions.checkNotNullFromProvides(instance.provideErrorInterceptor(gsonBuilder));
  }
}
