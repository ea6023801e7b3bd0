/*
 * Sets the localeManager field of a BaseActivity from a provider. create builds the injector, and
 * each injectMembers call makes one get call and one assignment.
 */
package ru.jaltatec.teacherjournal.core.activity;

import dagger.MembersInjector;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.core.utils.LocaleManager;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<LocaleManager> localeManagerProvider;

  private BaseActivity_MembersInjector(Provider<LocaleManager> localeManagerProvider) {
    this.localeManagerProvider = localeManagerProvider;
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    injectLocaleManager(instance, localeManagerProvider.get());
  }

  public static MembersInjector<BaseActivity> create(Provider<LocaleManager> localeManagerProvider) {
    return new BaseActivity_MembersInjector(localeManagerProvider);
  }

  /**
   * Static, so subclass injectors such as AccountableActivity's can reuse it to set the inherited
   * field.
   */
  public static void injectLocaleManager(BaseActivity instance, LocaleManager localeManager) {
    instance.localeManager = localeManager;
  }
}
