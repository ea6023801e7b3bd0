/*
 * Holds one presenter provider. Each injectMembers call takes a presenter from it and writes it
 * into the fragment through the static injectPresenter. That setter is public, so a presenter can
 * also be set without the provider.
 */
package ru.jaltatec.teacherjournal.ui.important.troubledetails.view;

import dagger.MembersInjector;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.ui.important.troubledetails.presenter.LessonTroubleDetailsPresenter;

/**
 * Fills the presenter field of an existing LessonTroubleDetailsFragment; it does not create the
 * fragment.
 */
public final class LessonTroubleDetailsFragment_MembersInjector implements MembersInjector<LessonTroubleDetailsFragment> {
  /**
   * This provider is asked once per injectMembers call. Whether repeated calls yield the same
   * presenter depends on how the provider is bound.
   */
  private final Provider<LessonTroubleDetailsPresenter> presenterProvider;

  private LessonTroubleDetailsFragment_MembersInjector(Provider<LessonTroubleDetailsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LessonTroubleDetailsFragment> create(Provider<LessonTroubleDetailsPresenter> presenterProvider) {
    return new LessonTroubleDetailsFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LessonTroubleDetailsFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(LessonTroubleDetailsFragment instance, LessonTroubleDetailsPresenter presenter) {
    instance.presenter = presenter;
  }
}
