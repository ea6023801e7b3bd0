/*
 * Keeps a locale manager provider and a presenter provider, and injectMembers draws one value from
 * each per call. It hands the locale manager to BaseActivity_MembersInjector.injectLocaleManager,
 * then writes the presenter with injectPresenter, so the inherited member is set before the
 * activity's own. Instances come only from create.
 */
package ru.jaltatec.teacherjournal.ui.lesson.view;

import dagger.MembersInjector;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.core.activity.BaseActivity_MembersInjector;
import ru.jaltatec.teacherjournal.core.utils.LocaleManager;
import ru.jaltatec.teacherjournal.ui.lesson.presenter.EditLessonWorkPresenter;

/**
 * Sets the locale manager inherited from BaseActivity and the presenter field of an existing
 * EditLessonWorkActivity.
 */
public final class EditLessonWorkActivity_MembersInjector implements MembersInjector<EditLessonWorkActivity> {
  private final Provider<LocaleManager> localeManagerProvider;

  /**
   * Passed second to create and to the constructor. Swapping the two provider arguments would not
   * compile, since their types differ.
   */
  private final Provider<EditLessonWorkPresenter> presenterProvider;

  private EditLessonWorkActivity_MembersInjector(Provider<LocaleManager> localeManagerProvider,
      Provider<EditLessonWorkPresenter> presenterProvider) {
    this.localeManagerProvider = localeManagerProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<EditLessonWorkActivity> create(Provider<LocaleManager> localeManagerProvider,
      Provider<EditLessonWorkPresenter> presenterProvider) {
    return new EditLessonWorkActivity_MembersInjector(localeManagerProvider, presenterProvider);
  }

  @Override
  public void injectMembers(EditLessonWorkActivity instance) {
    BaseActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(EditLessonWorkActivity instance, EditLessonWorkPresenter presenter) {
    // Public and static so a presenter can be set directly; a second call replaces the first.
    instance.presenter = presenter;
  }
}
