package ru.jaltatec.teacherjournal.ui.schedule.view;

import dagger.MembersInjector;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.ui.schedule.presenter.SchedulePresenter;

/**
 * Fills the presenter field of an existing ScheduleFragment; it does not create the fragment.
 */
public final class ScheduleFragment_MembersInjector implements MembersInjector<ScheduleFragment> {
  private final Provider<SchedulePresenter> presenterProvider;

  private ScheduleFragment_MembersInjector(Provider<SchedulePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ScheduleFragment> create(Provider<SchedulePresenter> presenterProvider) {
    return new ScheduleFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ScheduleFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ScheduleFragment instance, SchedulePresenter presenter) {
    instance.presenter = presenter;
  }
}
