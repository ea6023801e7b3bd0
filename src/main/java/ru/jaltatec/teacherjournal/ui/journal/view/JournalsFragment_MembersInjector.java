/*
 * Fills the presenter field of an existing JournalsFragment. create stores a provider, and
 * injectMembers takes one presenter from it per call and assigns it through the static
 * injectPresenter.
 */
package ru.jaltatec.teacherjournal.ui.journal.view;

import dagger.MembersInjector;
import dagger.internal.Provider;
import ru.jaltatec.teacherjournal.ui.journal.presenter.JournalsPresenter;

public final class JournalsFragment_MembersInjector implements MembersInjector<JournalsFragment> {
  private final Provider<JournalsPresenter> presenterProvider;

  private JournalsFragment_MembersInjector(Provider<JournalsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<JournalsFragment> create(Provider<JournalsPresenter> presenterProvider) {
    // The constructor is private, so this factory is the only way to obtain an injector.
    return new JournalsFragment_MembersInjector(presenterProvider);
  }

  public static void injectPresenter(JournalsFragment instance, JournalsPresenter presenter) {
    instance.presenter = presenter;
  }

  @Override
  public void injectMembers(JournalsFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }
}
