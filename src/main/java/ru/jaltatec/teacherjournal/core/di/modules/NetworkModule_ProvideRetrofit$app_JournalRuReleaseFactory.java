/*
 * Assembles the main Retrofit from an OkHttpClient and a GsonBuilder, both pulled from providers,
 * through NetworkModule. get() resolves both and delegates to the static helper, which null-checks
 * the module's result. It parallels the attachments Retrofit factory, taking the same inputs but
 * calling a different module method.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import com.google.gson.GsonBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * @see NetworkModule#provideRetrofit$app_JournalRuRelease(OkHttpClient, GsonBuilder)
 */
@SuppressWarnings("WeakerAccess")
public final class NetworkModule_ProvideRetrofit$app_JournalRuReleaseFactory implements Factory<Retrofit> {

  private final NetworkModule module;
  private final Provider<OkHttpClient> clientProvider;
  /**
   * Kept as a Provider, so the GsonBuilder is fetched only when a Retrofit is requested.
   */
  private final Provider<GsonBuilder> gsonBuilderProvider;

  private NetworkModule_ProvideRetrofit$app_JournalRuReleaseFactory(
      NetworkModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<GsonBuilder> gsonBuilderProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonBuilderProvider = gsonBuilderProvider;
  }

  @Override
  public Retrofit get() {
    // Arguments are evaluated left to right, so the client is obtained before the GsonBuilder. A
    // failing client lookup stops the call before any builder is requested.
    return provideRetrofit$app_JournalRuRelease(module, clientProvider.get(), gsonBuilderProvider.get());
  }

  public static NetworkModule_ProvideRetrofit$app_JournalRuReleaseFactory create(
      NetworkModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<GsonBuilder> gsonBuilderProvider) {
    return new NetworkModule_ProvideRetrofit$app_JournalRuReleaseFactory(module, clientProvider, gsonBuilderProvider);
  }

  public static Retrofit provideRetrofit$app_JournalRuRelease(NetworkModule instance,
      OkHttpClient client,
      GsonBuilder gsonBuilder) {
    // A null Retrofit from the module fails here with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofit$app_JournalRuRelease(client, gsonBuilder));
  }
}
