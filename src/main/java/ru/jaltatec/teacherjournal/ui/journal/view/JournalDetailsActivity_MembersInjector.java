/*
 * Fills the presenter field of an existing JournalDetailsActivity. The instance built by create
 * keeps a provider, and injectMembers takes one presenter per call and passes it to
 * injectPresenter.
 */
package ru.jaltatec.teacherjournal.ui.journal.view;

import dagger.MembersInjector;
import dagger.internal.Provider;
import ru.jaltatec.teacherjournal.ui.journal.presenter.JournalDetailsPresenter;

public final class JournalDetailsActivity_MembersInjector implements MembersInjector<JournalDetailsActivity> {
  private final Provider<JournalDetailsPresenter> presenterProvider;

  private JournalDetailsActivity_MembersInjector(Provider<JournalDetailsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<JournalDetailsActivity> create(Provider<JournalDetailsPresenter> presenterProvider) {
    return new JournalDetailsActivity_MembersInjector(presenterProvider);
  }

  public static void injectPresenter(JournalDetailsActivity instance, JournalDetailsPresenter presenter) {
    // Only the presenter is written here; this class touches no other field of the activity.
    instance.presenter = presenter;
  }

  @Override
  public void injectMembers(JournalDetailsActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }
}
