/*
 * Supplies a PostRemoteRepository by passing a TeacherJournalApi and a PostAttachmentsApi to
 * NetworkModule.providePostRemoteRepository. Both APIs come from providers set once in create.
 * get() resolves apiProvider first, then postAttachmentsApiProvider, and calls the static method,
 * which throws NullPointerException if the module yields null.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.core.network.PostAttachmentsApi;
import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi;
import ru.jaltatec.teacherjournal.ui.group.post.repository.PostRemoteRepository;

/**
 * @see NetworkModule#providePostRemoteRepository(TeacherJournalApi, PostAttachmentsApi)
 */
@SuppressWarnings("WeakerAccess")
public final class NetworkModule_ProvidePostRemoteRepositoryFactory implements Factory<PostRemoteRepository> {

  private final NetworkModule module;
  private final Provider<TeacherJournalApi> apiProvider;
  /**
   * Kept separate from apiProvider, so the repository receives two independently resolved API
   * objects. Their distinct types stop create from accepting the two providers in the wrong order.
   */
  private final Provider<PostAttachmentsApi> postAttachmentsApiProvider;

  private NetworkModule_ProvidePostRemoteRepositoryFactory(
      NetworkModule module,
      Provider<TeacherJournalApi> apiProvider,
      Provider<PostAttachmentsApi> postAttachmentsApiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.postAttachmentsApiProvider = postAttachmentsApiProvider;
  }

  @Override
  public PostRemoteRepository get() {
    return providePostRemoteRepository(module, apiProvider.get(), postAttachmentsApiProvider.get());
  }

  public static NetworkModule_ProvidePostRemoteRepositoryFactory create(
      NetworkModule module,
      Provider<TeacherJournalApi> apiProvider,
      Provider<PostAttachmentsApi> postAttachmentsApiProvider) {
    return new NetworkModule_ProvidePostRemoteRepositoryFactory(module, apiProvider, postAttachmentsApiProvider);
  }

  public static PostRemoteRepository providePostRemoteRepository(NetworkModule instance,
      TeacherJournalApi api, PostAttachmentsApi postAttachmentsApi) {
    // The static entry point lets a caller that already holds both APIs bypass the providers.
    return Preconditions.checkNotNullFromProvides(instance.providePostRemoteRepository(api, postAttachmentsApi));
  }
}
