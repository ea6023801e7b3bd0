/*
 * Fills the api and messageHandler fields of an existing MessagingService from two providers.
 * injectMembers reads each provider once and writes through the static inject methods, api first.
 * The static setters assign the fields directly and can also be called alone to set one field.
 */
package ru.jaltatec.teacherjournal.core.fcm;

import dagger.MembersInjector;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.core.network.TeacherJournalApi;

public final class MessagingService_MembersInjector implements MembersInjector<MessagingService> {
  private final Provider<TeacherJournalApi> apiProvider;

  private final Provider<MessageHandler> messageHandlerProvider;

  private MessagingService_MembersInjector(Provider<TeacherJournalApi> apiProvider,
      Provider<MessageHandler> messageHandlerProvider) {
    this.apiProvider = apiProvider;
    this.messageHandlerProvider = messageHandlerProvider;
  }

  public static MembersInjector<MessagingService> create(Provider<TeacherJournalApi> apiProvider,
      Provider<MessageHandler> messageHandlerProvider) {
    return new MessagingService_MembersInjector(apiProvider, messageHandlerProvider);
  }

  public static void injectApi(MessagingService instance, TeacherJournalApi api) {
    instance.api = api;
  }

  public static void injectMessageHandler(MessagingService instance,
      MessageHandler messageHandler) {
    instance.messageHandler = messageHandler;
  }

  @Override
  public void injectMembers(MessagingService instance) {
    injectApi(instance, apiProvider.get());
    // messageHandler is set after api, so if the api provider throws, neither field is assigned.
    injectMessageHandler(instance, messageHandlerProvider.get());
  }
}
