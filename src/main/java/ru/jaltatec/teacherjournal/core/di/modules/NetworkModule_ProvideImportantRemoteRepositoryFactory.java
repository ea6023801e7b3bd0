/*
 * Produces a RemoteImportantRepository by passing a TeacherJournalApi from its provider into
 * NetworkModule. get() resolves the API first and then delegates to the static helper. The helper
 * performs the module call and throws on null.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi;
import ru.jaltatec.teacherjournal.ui.important.repository.RemoteImportantRepository;

/**
 * @see NetworkModule#provideImportantRemoteRepository(TeacherJournalApi)
 */
@SuppressWarnings("WeakerAccess")
public final class NetworkModule_ProvideImportantRemoteRepositoryFactory implements Factory<RemoteImportantRepository> {

  private final NetworkModule module;
  /**
   * The provider is stored rather than an API instance, so the API is looked up afresh on every
   * get().
   */
  private final Provider<TeacherJournalApi> apiProvider;

  private NetworkModule_ProvideImportantRemoteRepositoryFactory(
      NetworkModule module,
      Provider<TeacherJournalApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public RemoteImportantRepository get() {
    // Resolving the API may itself build a Retrofit and an OkHttpClient further down the chain.
    // That cost and any failure land on this call.
    return provideImportantRemoteRepository(module, apiProvider.get());
  }

  public static NetworkModule_ProvideImportantRemoteRepositoryFactory create(
      NetworkModule module,
      Provider<TeacherJournalApi> apiProvider) {
    return new NetworkModule_ProvideImportantRemoteRepositoryFactory(module, apiProvider);
  }

  public static RemoteImportantRepository provideImportantRemoteRepository(NetworkModule instance,
      TeacherJournalApi api) {
    // A null repository from the module is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideImportantRemoteRepository(api));
  }
}
