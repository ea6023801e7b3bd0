/*
 * Builds an UploadManager from an UploadRemoteRepository through NetworkModule. get() resolves the
 * repository from its provider and passes it to the static helper, which rejects a null result.
 * The repository can itself be supplied by the upload-repository factory in this package, forming
 * a chain from the API through the repository to this manager.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.core.UploadRemoteRepository;
import ru.jaltatec.teacherjournal.core.network.UploadManager;

/**
 * @see NetworkModule#provideUploadManager$app_JournalRuRelease(UploadRemoteRepository)
 */
@SuppressWarnings("WeakerAccess")
public final class NetworkModule_ProvideUploadManager$app_JournalRuReleaseFactory implements Factory<UploadManager> {

  private final NetworkModule module;
  /**
   * Stored as a Provider, so the repository, and the API beneath it, is resolved only when get()
   * runs.
   */
  private final Provider<UploadRemoteRepository> repositoryProvider;

  private NetworkModule_ProvideUploadManager$app_JournalRuReleaseFactory(
      NetworkModule module,
      Provider<UploadRemoteRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UploadManager get() {
    // No manager is retained, so each get() re-resolves the repository and calls the module again.
    // Whether repeated calls share state depends on the module method.
    return provideUploadManager$app_JournalRuRelease(module, repositoryProvider.get());
  }

  public static NetworkModule_ProvideUploadManager$app_JournalRuReleaseFactory create(
      NetworkModule module,
      Provider<UploadRemoteRepository> repositoryProvider) {
    return new NetworkModule_ProvideUploadManager$app_JournalRuReleaseFactory(module, repositoryProvider);
  }

  public static UploadManager provideUploadManager$app_JournalRuRelease(NetworkModule instance,
      UploadRemoteRepository repository) {
    // Throws NullPointerException if the module returns null instead of a manager.
    return Preconditions.checkNotNullFromProvides(instance.provideUploadManager$app_JournalRuRelease(repository));
  }
}
