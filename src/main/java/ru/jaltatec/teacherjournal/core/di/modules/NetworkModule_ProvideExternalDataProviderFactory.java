/*
 * Adapts a TeacherJournalApi into the ExternalDataProvider type from the chat package by way of
 * NetworkModule. get() resolves the API from its provider and calls the static helper. The helper
 * forwards the API to the module and rejects a null result.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.chat.main.v2.ExternalDataProvider;
import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi;

/**
 * @see NetworkModule#provideExternalDataProvider(TeacherJournalApi)
 */
@SuppressWarnings("WeakerAccess")
public final class NetworkModule_ProvideExternalDataProviderFactory implements Factory<ExternalDataProvider> {

  private final NetworkModule module;
  private final Provider<TeacherJournalApi> apiProvider;

  private NetworkModule_ProvideExternalDataProviderFactory(
      NetworkModule module,
      Provider<TeacherJournalApi> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public ExternalDataProvider get() {
    // Every call resolves the API anew and re-invokes the module. Any single shared instance must
    // come from that method or from the supplied provider.
    return provideExternalDataProvider(module, apiProvider.get());
  }

  public static NetworkModule_ProvideExternalDataProviderFactory create(
      NetworkModule module,
      Provider<TeacherJournalApi> apiProvider) {
    return new NetworkModule_ProvideExternalDataProviderFactory(module, apiProvider);
  }

  public static ExternalDataProvider provideExternalDataProvider(NetworkModule instance,
      TeacherJournalApi api) {
    // A null from the module method ends in a NullPointerException here rather than a null
    // ExternalDataProvider.
    return Preconditions.checkNotNullFromProvides(instance.provideExternalDataProvider(api));
  }
}
