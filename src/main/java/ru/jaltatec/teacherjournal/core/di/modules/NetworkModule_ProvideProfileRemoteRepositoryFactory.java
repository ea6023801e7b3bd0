/*
 * Provides a ProfileRemoteRepository by resolving a TeacherJournalApi through apiProvider and
 * handing it to NetworkModule.provideProfileRemoteRepository. create fixes the module and provider
 * for the factory's lifetime. get() defers to the static method.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi;
import ru.jaltatec.teacherjournal.ui.profile.repository.ProfileRemoteRepository;

/**
 * @see NetworkModule#provideProfileRemoteRepository(TeacherJournalApi)
 */
@SuppressWarnings("WeakerAccess")
public final class NetworkModule_ProvideProfileRemoteRepositoryFactory implements Factory<ProfileRemoteRepository> {

  private final NetworkModule module;
  private final Provider<TeacherJournalApi> apiProvider;

  private NetworkModule_ProvideProfileRemoteRepositoryFactory(
      NetworkModule module,
      Provider<TeacherJournalApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public ProfileRemoteRepository get() {
    // Each call runs the module method again, so whether consumers share one repository depends on
    // scoping applied outside this factory.
    return provideProfileRemoteRepository(module, apiProvider.get());
  }

  public static NetworkModule_ProvideProfileRemoteRepositoryFactory create(
      NetworkModule module,
      Provider<TeacherJournalApi> apiProvider) {
    return new NetworkModule_ProvideProfileRemoteRepositoryFactory(module, apiProvider);
  }

  public static ProfileRemoteRepository provideProfileRemoteRepository(NetworkModule instance,
      TeacherJournalApi api) {
    // A null return from the module fails here with NullPointerException instead of reaching an
    // injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideProfileRemoteRepository(api));
  }
}
