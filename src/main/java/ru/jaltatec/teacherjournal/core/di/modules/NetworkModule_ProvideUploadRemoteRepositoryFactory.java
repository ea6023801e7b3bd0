/*
 * Creates an UploadRemoteRepository from a TeacherJournalApi through NetworkModule. get() resolves
 * the API from its provider and passes it to the static helper, which null-checks the module's
 * result. The repository it returns is the input type of the UploadManager factory in this
 * package.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.core.UploadRemoteRepository;
import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi;

/**
 * @see NetworkModule#provideUploadRemoteRepository(TeacherJournalApi)
 */
@SuppressWarnings("WeakerAccess")
public final class NetworkModule_ProvideUploadRemoteRepositoryFactory implements Factory<UploadRemoteRepository> {

  private final NetworkModule module;
  private final Provider<TeacherJournalApi> apiProvider;

  private NetworkModule_ProvideUploadRemoteRepositoryFactory(
      NetworkModule module,
      Provider<TeacherJournalApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public UploadRemoteRepository get() {
    // Each call looks up the API again and re-invokes the module; no repository is cached between
    // calls.
    return provideUploadRemoteRepository(module, apiProvider.get());
  }

  public static NetworkModule_ProvideUploadRemoteRepositoryFactory create(
      NetworkModule module,
      Provider<TeacherJournalApi> apiProvider) {
    return new NetworkModule_ProvideUploadRemoteRepositoryFactory(module, apiProvider);
  }

  public static UploadRemoteRepository provideUploadRemoteRepository(NetworkModule instance,
      TeacherJournalApi api) {
    // A null repository from the module raises NullPointerException here, before any upload
    // manager can receive it.
    return Preconditions.checkNotNullFromProvides(instance.provideUploadRemoteRepository(api));
  }
}
