/*
 * Fills the presenter field of a ParticipantsFragment with a ChatParticipantsPresenter obtained
 * from a provider. injectMembers fetches the presenter and delegates to the static
 * injectPresenter, which does the plain field assignment.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.participants;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.jaltatec.chat.ui.participants.presenter.ChatParticipantsPresenter;

public final class ParticipantsFragment_MembersInjector implements MembersInjector<ParticipantsFragment> {
  private final Provider<ChatParticipantsPresenter> presenterProvider;

  public ParticipantsFragment_MembersInjector(
      Provider<ChatParticipantsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ParticipantsFragment> create(
      Provider<ChatParticipantsPresenter> presenterProvider) {
    return new ParticipantsFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ParticipantsFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ParticipantsFragment instance,
      ChatParticipantsPresenter presenter) {
    // This direct assignment requires presenter to be visible from this package, so the field
    // cannot be private, and any earlier value is overwritten.
    instance.presenter = presenter;
  }
}
