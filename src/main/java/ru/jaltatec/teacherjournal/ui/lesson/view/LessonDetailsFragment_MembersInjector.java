package ru.jaltatec.teacherjournal.ui.lesson.view;

import dagger.MembersInjector;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.ui.lesson.presenter.LessonDetailsPresenter;

/**
 * Fills the presenter field of an existing LessonDetailsFragment; it does not create the fragment.
 */
public final class LessonDetailsFragment_MembersInjector implements MembersInjector<LessonDetailsFragment> {
  private final Provider<LessonDetailsPresenter> presenterProvider;

  private LessonDetailsFragment_MembersInjector(Provider<LessonDetailsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LessonDetailsFragment> create(Provider<LessonDetailsPresenter> presenterProvider) {
    return new LessonDetailsFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(LessonDetailsFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(LessonDetailsFragment instance, LessonDetailsPresenter presenter) {
    instance.presenter = presenter;
  }
}
