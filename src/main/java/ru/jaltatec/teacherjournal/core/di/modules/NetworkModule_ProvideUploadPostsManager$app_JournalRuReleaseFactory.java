/*
 * Builds an UploadPostsManager from a PostRemoteRepository via NetworkModule. get() resolves the
 * repository from its provider and calls the static helper. The helper forwards the repository to
 * the module and throws on a null result. It mirrors the UploadManager factory but depends on a
 * post repository instead of the upload repository.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.core.network.UploadPostsManager;
import ru.jaltatec.teacherjournal.ui.group.post.repository.PostRemoteRepository;

/**
 * @see NetworkModule#provideUploadPostsManager$app_JournalRuRelease(PostRemoteRepository)
 */
@SuppressWarnings("WeakerAccess")
public final class NetworkModule_ProvideUploadPostsManager$app_JournalRuReleaseFactory implements Factory<UploadPostsManager> {

  private final NetworkModule module;
  /**
   * The post repository is obtained lazily, on each get(), from whatever provider create()
   * received.
   */
  private final Provider<PostRemoteRepository> repositoryProvider;

  private NetworkModule_ProvideUploadPostsManager$app_JournalRuReleaseFactory(
      NetworkModule module,
      Provider<PostRemoteRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UploadPostsManager get() {
    // Because the repository is looked up before the module call, a failure in that lookup escapes
    // from this call and no manager is built.
    return provideUploadPostsManager$app_JournalRuRelease(module, repositoryProvider.get());
  }

  public static NetworkModule_ProvideUploadPostsManager$app_JournalRuReleaseFactory create(
      NetworkModule module,
      Provider<PostRemoteRepository> repositoryProvider) {
    return new NetworkModule_ProvideUploadPostsManager$app_JournalRuReleaseFactory(module, repositoryProvider);
  }

  public static UploadPostsManager provideUploadPostsManager$app_JournalRuRelease(NetworkModule instance,
      PostRemoteRepository repository) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideUploadPostsManager$app_JournalRuRelease(repository));
  }
}
