package ru.jaltatec.teacherjournal.ui.login;

import dagger.MembersInjector;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi;

/**
 * Sets the API the service hands to its authenticator. The field is assigned directly, so it must
 * stay non-private.
 */
public final class TeacherJournalAuthenticatorService_MembersInjector
    implements MembersInjector<TeacherJournalAuthenticatorService> {
  private final Provider<TeacherJournalApi> apiProvider;

  private TeacherJournalAuthenticatorService_MembersInjector(Provider<TeacherJournalApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(TeacherJournalAuthenticatorService instance) {
    injectApi(instance, apiProvider.get());
  }

  public static MembersInjector<TeacherJournalAuthenticatorService> create(
      Provider<TeacherJournalApi> apiProvider) {
    return new TeacherJournalAuthenticatorService_MembersInjector(apiProvider);
  }

  public static void injectApi(TeacherJournalAuthenticatorService instance, TeacherJournalApi api) {
    instance.api = api;
  }
}
