/*
 * Turns a Retrofit into a TeacherJournalApi through NetworkModule. get() first pulls a Retrofit
 * from its provider and then hands it to the static helper, which null-checks the module's result.
 * The static helper lets the same call be made without a factory instance when a Retrofit is
 * already at hand.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi;

/**
 * @see NetworkModule#provideApi$app_JournalRuRelease(Retrofit)
 */
@SuppressWarnings("WeakerAccess")
public final class NetworkModule_ProvideApi$app_JournalRuReleaseFactory implements Factory<TeacherJournalApi> {

  private final NetworkModule module;
  /**
   * Kept as a Provider, so no Retrofit is obtained until get() runs, and a new one is requested on
   * every get().
   */
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideApi$app_JournalRuReleaseFactory(
      NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TeacherJournalApi get() {
    return provideApi$app_JournalRuRelease(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideApi$app_JournalRuReleaseFactory create(
      NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideApi$app_JournalRuReleaseFactory(module, retrofitProvider);
  }

  public static TeacherJournalApi provideApi$app_JournalRuRelease(NetworkModule instance,
      Retrofit retrofit) {
    // A null from the module fails here with NullPointerException rather than reaching classes
    // that inject the API.
    return Preconditions.checkNotNullFromProvides(instance.provideApi$app_JournalRuRelease(retrofit));
  }
}
