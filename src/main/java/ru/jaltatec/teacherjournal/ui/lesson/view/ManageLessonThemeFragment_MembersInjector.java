package ru.jaltatec.teacherjournal.ui.lesson.view;

import dagger.MembersInjector;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.ui.lesson.presenter.ManageLessonPresenter;

/**
 * Fills the presenter field of an existing ManageLessonThemeFragment; it does not create the fragment.
 */
public final class ManageLessonThemeFragment_MembersInjector implements MembersInjector<ManageLessonThemeFragment> {
  private final Provider<ManageLessonPresenter> presenterProvider;

  private ManageLessonThemeFragment_MembersInjector(Provider<ManageLessonPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ManageLessonThemeFragment> create(Provider<ManageLessonPresenter> presenterProvider) {
    return new ManageLessonThemeFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ManageLessonThemeFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ManageLessonThemeFragment instance, ManageLessonPresenter presenter) {
    instance.presenter = presenter;
  }
}
