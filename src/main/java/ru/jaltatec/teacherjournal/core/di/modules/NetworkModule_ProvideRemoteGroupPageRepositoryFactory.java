/*
 * Hands Dagger a RemoteGroupPageRepository built by NetworkModule.provideRemoteGroupPageRepository
 * from a TeacherJournalApi. The provider and module are captured once through create. Every get()
 * resolves the api afresh and passes it through the static method, which guards against a null
 * result.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi;
import ru.jaltatec.teacherjournal.ui.group.repository.RemoteGroupPageRepository;

/**
 * @see NetworkModule#provideRemoteGroupPageRepository(TeacherJournalApi)
 */
@SuppressWarnings("WeakerAccess")
public final class NetworkModule_ProvideRemoteGroupPageRepositoryFactory implements Factory<RemoteGroupPageRepository> {

  private final NetworkModule module;
  /**
   * Resolved lazily inside get(), not at construction, so the api only has to be available by the
   * time a repository is requested.
   */
  private final Provider<TeacherJournalApi> apiProvider;

  private NetworkModule_ProvideRemoteGroupPageRepositoryFactory(
      NetworkModule module,
      Provider<TeacherJournalApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public RemoteGroupPageRepository get() {
    // Because no result is stored, repeated calls may yield different repository instances.
    return provideRemoteGroupPageRepository(module, apiProvider.get());
  }

  public static NetworkModule_ProvideRemoteGroupPageRepositoryFactory create(
      NetworkModule module,
      Provider<TeacherJournalApi> apiProvider) {
    return new NetworkModule_ProvideRemoteGroupPageRepositoryFactory(module, apiProvider);
  }

  public static RemoteGroupPageRepository provideRemoteGroupPageRepository(NetworkModule instance,
      TeacherJournalApi api) {
    return Preconditions.checkNotNullFromProvides(instance.provideRemoteGroupPageRepository(api));
  }
}
