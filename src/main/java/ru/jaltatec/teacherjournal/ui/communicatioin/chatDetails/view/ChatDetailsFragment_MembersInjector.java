/*
 * Gives an existing ChatDetailsFragment its ChatDetailsPresenter. create stores the provider, and
 * injectMembers pulls one presenter from it and passes it to the static injectPresenter. That
 * method can also be called directly with a presenter already in hand.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view;

import dagger.MembersInjector;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.presenter.ChatDetailsPresenter;

/**
 * Sets the presenter field on a ChatDetailsFragment; the field is assigned directly, so it must not be private.
 */
public final class ChatDetailsFragment_MembersInjector implements MembersInjector<ChatDetailsFragment> {
  private final Provider<ChatDetailsPresenter> presenterProvider;

  private ChatDetailsFragment_MembersInjector(Provider<ChatDetailsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ChatDetailsFragment> create(Provider<ChatDetailsPresenter> presenterProvider) {
    return new ChatDetailsFragment_MembersInjector(presenterProvider);
  }

  public static void injectPresenter(ChatDetailsFragment instance, ChatDetailsPresenter presenter) {
    instance.presenter = presenter;
  }

  @Override
  public void injectMembers(ChatDetailsFragment instance) {
    // get is called on each injection, so injecting one fragment again replaces its presenter with
    // whatever the provider returns at that time.
    injectPresenter(instance, presenterProvider.get());
  }
}
