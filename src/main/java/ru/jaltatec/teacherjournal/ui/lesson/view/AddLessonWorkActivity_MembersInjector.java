/*
 * Holds two providers, and injectMembers takes one value from each. The locale manager goes
 * through BaseActivity_MembersInjector's static setter, and the presenter goes through this
 * class's injectPresenter. The base class's member is written first, then the subclass's own.
 * create is the only way to build an injector, since the constructor is private.
 */
package ru.jaltatec.teacherjournal.ui.lesson.view;

import dagger.MembersInjector;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.core.activity.BaseActivity_MembersInjector;
import ru.jaltatec.teacherjournal.core.utils.LocaleManager;
import ru.jaltatec.teacherjournal.ui.lesson.presenter.AddLessonWorkPresenter;

/**
 * Sets the locale manager inherited from BaseActivity and the presenter field of an existing
 * AddLessonWorkActivity.
 */
public final class AddLessonWorkActivity_MembersInjector implements MembersInjector<AddLessonWorkActivity> {
  private final Provider<LocaleManager> localeManagerProvider;

  private final Provider<AddLessonWorkPresenter> presenterProvider;

  private AddLessonWorkActivity_MembersInjector(Provider<LocaleManager> localeManagerProvider,
      Provider<AddLessonWorkPresenter> presenterProvider) {
    this.localeManagerProvider = localeManagerProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AddLessonWorkActivity> create(Provider<LocaleManager> localeManagerProvider,
      Provider<AddLessonWorkPresenter> presenterProvider) {
    return new AddLessonWorkActivity_MembersInjector(localeManagerProvider, presenterProvider);
  }

  @Override
  public void injectMembers(AddLessonWorkActivity instance) {
    // The field belongs to BaseActivity, so its assignment goes through that class's own injector
    // rather than being written here.
    BaseActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(AddLessonWorkActivity instance, AddLessonWorkPresenter presenter) {
    instance.presenter = presenter;
  }
}
