/*
 * Writes a presenter into an existing LessonPlanningFragment. create wraps a presenter provider,
 * and injectMembers asks it for one presenter per call. The presenter is stored through the static
 * injectPresenter, which is public so a presenter can also be set by hand.
 */
package ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.view;

import dagger.MembersInjector;
import dagger.internal.Provider;
import ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.presenter.LessonPlanningPresenter;

public final class LessonPlanningFragment_MembersInjector implements MembersInjector<LessonPlanningFragment> {
  private final Provider<LessonPlanningPresenter> presenterProvider;

  private LessonPlanningFragment_MembersInjector(
      Provider<LessonPlanningPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LessonPlanningFragment> create(
      Provider<LessonPlanningPresenter> presenterProvider) {
    return new LessonPlanningFragment_MembersInjector(presenterProvider);
  }

  public static void injectPresenter(LessonPlanningFragment instance,
      LessonPlanningPresenter presenter) {
    // This assigns the fragment's lateinit presenter, after which the fragment's reads of it
    // succeed.
    instance.presenter = presenter;
  }

  @Override
  public void injectMembers(LessonPlanningFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }
}
