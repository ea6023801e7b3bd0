/*
 * Injects a TeacherJournalApp with three dependencies: the network API, the local profile
 * repository and a LocaleManager. create stores the providers. Each injectMembers call asks every
 * provider for one value and assigns it through the matching static setter, which writes straight
 * into the application's field.
 */
package ru.jaltatec.teacherjournal.core.app;

import dagger.MembersInjector;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi;
import ru.jaltatec.teacherjournal.core.utils.LocaleManager;
import ru.jaltatec.teacherjournal.ui.profile.repository.LocalProfileRepository;

public final class TeacherJournalApp_MembersInjector implements MembersInjector<TeacherJournalApp> {
  private final Provider<TeacherJournalApi> apiProvider;

  private final Provider<LocalProfileRepository> repositoryProvider;

  private final Provider<LocaleManager> localeManagerProvider;

  private TeacherJournalApp_MembersInjector(Provider<TeacherJournalApi> apiProvider, Provider<LocalProfileRepository> repositoryProvider, Provider<LocaleManager> localeManagerProvider) {
    this.apiProvider = apiProvider;
    this.repositoryProvider = repositoryProvider;
    this.localeManagerProvider = localeManagerProvider;
  }

  @Override
  public void injectMembers(TeacherJournalApp instance) {
    // If a provider throws on get, the exception ends injection here and the later fields are left
    // unassigned.
    injectApi(instance, apiProvider.get());
    injectRepository(instance, repositoryProvider.get());
    injectLocaleManager(instance, localeManagerProvider.get());
  }

  public static MembersInjector<TeacherJournalApp> create(Provider<TeacherJournalApi> apiProvider, Provider<LocalProfileRepository> repositoryProvider, Provider<LocaleManager> localeManagerProvider) {
    return new TeacherJournalApp_MembersInjector(apiProvider, repositoryProvider, localeManagerProvider);
  }

  /**
   * These setters take a value directly rather than a provider, so a caller can set one field
   * without building an injector.
   */
  public static void injectApi(TeacherJournalApp instance, TeacherJournalApi api) {
    instance.api = api;
  }

  public static void injectRepository(TeacherJournalApp instance, LocalProfileRepository repository) {
    instance.repository = repository;
  }

  public static void injectLocaleManager(TeacherJournalApp instance, LocaleManager localeManager) {
    instance.localeManager = localeManager;
  }
}
