/*
 * Sets the api field of an already built RemoteRepository from a provider. injectMembers takes one
 * value from the provider per call and assigns it through injectApi, which writes the field
 * directly and overwrites any earlier value.
 */
package ru.jaltatec.teacherjournal.core.network;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class RemoteRepository_MembersInjector implements MembersInjector<RemoteRepository> {
  private final Provider<TeacherJournalApi> apiProvider;

  private RemoteRepository_MembersInjector(Provider<TeacherJournalApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<RemoteRepository> create(Provider<TeacherJournalApi> apiProvider) {
    return new RemoteRepository_MembersInjector(apiProvider);
  }

  public static void injectApi(RemoteRepository instance, TeacherJournalApi api) {
    instance.api = api;
  }

  @Override
  public void injectMembers(RemoteRepository instance) {
    injectApi(instance, apiProvider.get());
  }
}
