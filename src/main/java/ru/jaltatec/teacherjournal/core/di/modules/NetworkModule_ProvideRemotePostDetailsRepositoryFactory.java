/*
 * Provides a RemotePostDetailsRepository by handing a TeacherJournalApi from apiProvider to
 * NetworkModule.provideRemotePostDetailsRepository. Unlike the PostRemoteRepository binding, it
 * takes only the main api and no PostAttachmentsApi. create stores the dependencies, and get()
 * resolves the api and delegates to the static method.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi;
import ru.jaltatec.teacherjournal.ui.group.post.repository.RemotePostDetailsRepository;

/**
 * @see NetworkModule#provideRemotePostDetailsRepository(TeacherJournalApi)
 */
@SuppressWarnings("WeakerAccess")
public final class NetworkModule_ProvideRemotePostDetailsRepositoryFactory implements Factory<RemotePostDetailsRepository> {

  private final NetworkModule module;
  private final Provider<TeacherJournalApi> apiProvider;

  private NetworkModule_ProvideRemotePostDetailsRepositoryFactory(
      NetworkModule module,
      Provider<TeacherJournalApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public RemotePostDetailsRepository get() {
    // Not memoized: each call resolves the api and runs the module method again.
    return provideRemotePostDetailsRepository(module, apiProvider.get());
  }

  public static NetworkModule_ProvideRemotePostDetailsRepositoryFactory create(
      NetworkModule module,
      Provider<TeacherJournalApi> apiProvider) {
    return new NetworkModule_ProvideRemotePostDetailsRepositoryFactory(module, apiProvider);
  }

  public static RemotePostDetailsRepository provideRemotePostDetailsRepository(NetworkModule instance,
      TeacherJournalApi api) {
    // A null from the module throws NullPointerException here rather than being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideRemotePostDetailsRepository(api));
  }
}
