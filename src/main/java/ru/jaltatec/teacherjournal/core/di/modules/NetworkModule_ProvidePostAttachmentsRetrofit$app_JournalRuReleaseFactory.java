/*
 * Builds the Retrofit used for post attachments by passing an OkHttpClient and a GsonBuilder to
 * NetworkModule.providePostAttachmentsRetrofit$app_JournalRuRelease. get() resolves the client
 * before the builder, using providers fixed at create. It then delegates to the static method,
 * which turns a null result into a NullPointerException.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import com.google.gson.GsonBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * @see NetworkModule#providePostAttachmentsRetrofit$app_JournalRuRelease(OkHttpClient, GsonBuilder)
 */
@SuppressWarnings("WeakerAccess")
public final class NetworkModule_ProvidePostAttachmentsRetrofit$app_JournalRuReleaseFactory implements Factory<Retrofit> {

  private final NetworkModule module;
  private final Provider<OkHttpClient> clientProvider;
  /**
   * Supplies a GsonBuilder rather than a finished Gson, so the module method receives the builder
   * itself.
   */
  private final Provider<GsonBuilder> gsonBuilderProvider;

  private NetworkModule_ProvidePostAttachmentsRetrofit$app_JournalRuReleaseFactory(
      NetworkModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<GsonBuilder> gsonBuilderProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.gsonBuilderProvider = gsonBuilderProvider;
  }

  @Override
  public Retrofit get() {
    // No caching happens in this factory: each call resolves both providers again and asks the
    // module for another Retrofit.
    return providePostAttachmentsRetrofit$app_JournalRuRelease(module, clientProvider.get(), gsonBuilderProvider.get());
  }

  public static NetworkModule_ProvidePostAttachmentsRetrofit$app_JournalRuReleaseFactory create(
      NetworkModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<GsonBuilder> gsonBuilderProvider) {
    return new NetworkModule_ProvidePostAttachmentsRetrofit$app_JournalRuReleaseFactory(module, clientProvider, gsonBuilderProvider);
  }

  public static Retrofit providePostAttachmentsRetrofit$app_JournalRuRelease(NetworkModule instance,
      OkHttpClient client, GsonBuilder gsonBuilder) {
    return Preconditions.checkNotNullFromProvides(instance.providePostAttachmentsRetrofit$app_JournalRuRelease(client, gsonBuilder));
  }
}
