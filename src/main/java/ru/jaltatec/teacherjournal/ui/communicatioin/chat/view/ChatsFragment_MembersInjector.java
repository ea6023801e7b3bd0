/*
 * Puts a ChatsPresenter into an existing ChatsFragment. create wraps a provider, and injectMembers
 * takes one presenter from it and assigns it through injectPresenter.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chat.view;

import dagger.MembersInjector;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.ui.communicatioin.chat.presenter.ChatsPresenter;

/**
 * Sets the presenter field on a ChatsFragment; the field is assigned directly, so it must not be private.
 */
public final class ChatsFragment_MembersInjector implements MembersInjector<ChatsFragment> {
  private final Provider<ChatsPresenter> presenterProvider;

  private ChatsFragment_MembersInjector(Provider<ChatsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ChatsFragment> create(Provider<ChatsPresenter> presenterProvider) {
    return new ChatsFragment_MembersInjector(presenterProvider);
  }

  public static void injectPresenter(ChatsFragment instance, ChatsPresenter presenter) {
    instance.presenter = presenter;
  }

  @Override
  public void injectMembers(ChatsFragment instance) {
    // The provider is asked again on every call, so whether a second injection gets the same
    // presenter depends on the provider's scope.
    injectPresenter(instance, presenterProvider.get());
  }
}
