/*
 * Gives an existing ChatMembersFragment its ChatMembersPresenter. The provider kept from create is
 * asked once per injectMembers call, and the result goes through injectPresenter, which is a plain
 * field write.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.members.view;

import dagger.MembersInjector;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.ui.communicatioin.members.presenter.ChatMembersPresenter;

/**
 * Sets the presenter field on a ChatMembersFragment; the field is assigned directly, so it must not be private.
 */
public final class ChatMembersFragment_MembersInjector implements MembersInjector<ChatMembersFragment> {
  private final Provider<ChatMembersPresenter> presenterProvider;

  private ChatMembersFragment_MembersInjector(Provider<ChatMembersPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ChatMembersFragment> create(Provider<ChatMembersPresenter> presenterProvider) {
    return new ChatMembersFragment_MembersInjector(presenterProvider);
  }

  public static void injectPresenter(ChatMembersFragment instance, ChatMembersPresenter presenter) {
    instance.presenter = presenter;
  }

  @Override
  public void injectMembers(ChatMembersFragment instance) {
    // Only the presenter is obtained here; the fragment must already exist, and its field takes
    // whatever the provider returns at this call.
    injectPresenter(instance, presenterProvider.get());
  }
}
