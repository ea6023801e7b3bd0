/*
 * Fills the presenter field of an existing SferumChatFragment. injectMembers takes one
 * SferumChatPresenter from the provider stored by create and assigns it through injectPresenter.
 * The fragment reads that field in onViewCreated, so this must run before the view is created.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.sferum.view;

import dagger.MembersInjector;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.ui.communicatioin.sferum.presentation.SferumChatPresenter;

/**
 * Sets the presenter field on a SferumChatFragment; the field is assigned directly, so it must not be private.
 */
public final class SferumChatFragment_MembersInjector implements MembersInjector<SferumChatFragment> {
  private final Provider<SferumChatPresenter> presenterProvider;

  private SferumChatFragment_MembersInjector(Provider<SferumChatPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SferumChatFragment> create(Provider<SferumChatPresenter> presenterProvider) {
    return new SferumChatFragment_MembersInjector(presenterProvider);
  }

  public static void injectPresenter(SferumChatFragment instance, SferumChatPresenter presenter) {
    instance.presenter = presenter;
  }

  @Override
  public void injectMembers(SferumChatFragment instance) {
    // One get per call; the provider's scope decides whether repeated injections share a
    // presenter.
    injectPresenter(instance, presenterProvider.get());
  }
}
