/*
 * Produces an AttachmentsApi by passing a Retrofit from its provider into NetworkModule. get()
 * resolves the Retrofit first and then delegates to the static helper, which rejects a null
 * result. The API therefore depends on whichever Retrofit provider create() was given.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

import ru.jaltatec.teacherjournal.core.network.AttachmentsApi;

/**
 * @see NetworkModule#provideAttachmentsApi$app_JournalRuRelease(Retrofit)
 */
@SuppressWarnings("WeakerAccess")
public final class NetworkModule_ProvideAttachmentsApi$app_JournalRuReleaseFactory implements Factory<AttachmentsApi> {

  private final NetworkModule module;
  /**
   * Two factories in this package yield a Retrofit. Which of them feeds this field is fixed by the
   * Provider passed to create(), not by anything in this class.
   */
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideAttachmentsApi$app_JournalRuReleaseFactory(
      NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AttachmentsApi get() {
    return provideAttachmentsApi$app_JournalRuRelease(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideAttachmentsApi$app_JournalRuReleaseFactory create(
      NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideAttachmentsApi$app_JournalRuReleaseFactory(module, retrofitProvider);
  }

  public static AttachmentsApi provideAttachmentsApi$app_JournalRuRelease(NetworkModule instance,
      Retrofit retrofit) {
    // Throws NullPointerException if the module method returns null instead of an AttachmentsApi.
    return Preconditions.checkNotNullFromProvides(instance.provideAttachmentsApi$app_JournalRuRelease(retrofit));
  }
}
