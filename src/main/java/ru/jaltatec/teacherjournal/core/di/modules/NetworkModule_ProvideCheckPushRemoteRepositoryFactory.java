/*
 * Supplies the CheckPushRepository binding. get() pulls a TeacherJournalApi from its provider, and
 * the static helper passes it to NetworkModule's repository method. A null result from that method
 * is rejected. The factory keeps only the module and the provider, so all work happens at get()
 * time.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi;
import ru.jaltatec.teacherjournal.ui.profile.push_check.repository.CheckPushRepository;

/**
 * @see NetworkModule#provideCheckPushRemoteRepository(TeacherJournalApi)
 */
@SuppressWarnings("WeakerAccess")
public final class NetworkModule_ProvideCheckPushRemoteRepositoryFactory implements Factory<CheckPushRepository> {

  private final NetworkModule module;
  private final Provider<TeacherJournalApi> apiProvider;

  private NetworkModule_ProvideCheckPushRemoteRepositoryFactory(
      NetworkModule module,
      Provider<TeacherJournalApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public CheckPushRepository get() {
    // The API is obtained before the module method runs, so a failure while building the API
    // surfaces here, not at create().
    return provideCheckPushRemoteRepository(module, apiProvider.get());
  }

  public static NetworkModule_ProvideCheckPushRemoteRepositoryFactory create(
      NetworkModule module,
      Provider<TeacherJournalApi> apiProvider) {
    return new NetworkModule_ProvideCheckPushRemoteRepositoryFactory(module, apiProvider);
  }

  public static CheckPushRepository provideCheckPushRemoteRepository(NetworkModule instance,
      TeacherJournalApi api) {
    // checkNotNullFromProvides makes a null repository fail immediately with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideCheckPushRemoteRepository(api));
  }
}
