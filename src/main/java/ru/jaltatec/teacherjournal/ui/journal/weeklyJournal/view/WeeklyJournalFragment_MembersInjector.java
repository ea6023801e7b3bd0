/*
 * Fills the presenter field of an existing WeeklyJournalFragment. create wraps a provider, and
 * injectMembers asks it for one presenter per call and stores it through the static
 * injectPresenter.
 */
package ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.view;

import dagger.MembersInjector;
import dagger.internal.Provider;
import ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.presenter.WeeklyJournalPresenter;

public final class WeeklyJournalFragment_MembersInjector implements MembersInjector<WeeklyJournalFragment> {
  private final Provider<WeeklyJournalPresenter> presenterProvider;

  private WeeklyJournalFragment_MembersInjector(Provider<WeeklyJournalPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<WeeklyJournalFragment> create(Provider<WeeklyJournalPresenter> presenterProvider) {
    return new WeeklyJournalFragment_MembersInjector(presenterProvider);
  }

  public static void injectPresenter(WeeklyJournalFragment instance, WeeklyJournalPresenter presenter) {
    instance.presenter = presenter;
  }

  @Override
  public void injectMembers(WeeklyJournalFragment instance) {
    // Each call asks the provider again, so injecting the same fragment twice may store a
    // different presenter, depending on how the provider is bound.
    injectPresenter(instance, presenterProvider.get());
  }
}
