/*
 * Produces the PostAttachmentsApi by giving a Retrofit instance from retrofitProvider to
 * NetworkModule.providePostAttachmentsApi$app_JournalRuRelease. create is the only way to build
 * the factory. get() resolves the Retrofit and delegates to the static method, which throws if the
 * module returns null.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

import ru.jaltatec.teacherjournal.core.network.PostAttachmentsApi;

/**
 * @see NetworkModule#providePostAttachmentsApi$app_JournalRuRelease(Retrofit)
 */
@SuppressWarnings("WeakerAccess")
public final class NetworkModule_ProvidePostAttachmentsApi$app_JournalRuReleaseFactory implements Factory<PostAttachmentsApi> {

  private final NetworkModule module;
  /**
   * Queried on every get(), so whether calls share one Retrofit depends on the provider handed to
   * create, not on this factory.
   */
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvidePostAttachmentsApi$app_JournalRuReleaseFactory(
      NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PostAttachmentsApi get() {
    return providePostAttachmentsApi$app_JournalRuRelease(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvidePostAttachmentsApi$app_JournalRuReleaseFactory create(
      NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidePostAttachmentsApi$app_JournalRuReleaseFactory(module, retrofitProvider);
  }

  /**
   * The static form lets a caller that already holds a Retrofit skip the provider lookup.
   */
  public static PostAttachmentsApi providePostAttachmentsApi$app_JournalRuRelease(NetworkModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.providePostAttachmentsApi$app_JournalRuRelease(retrofit));
  }
}
