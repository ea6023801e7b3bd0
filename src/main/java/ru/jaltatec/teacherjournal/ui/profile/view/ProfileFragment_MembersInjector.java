package ru.jaltatec.teacherjournal.ui.profile.view;

import dagger.MembersInjector;
import dagger.internal.Provider;
import ru.jaltatec.teacherjournal.core.utils.LocaleManager;
import ru.jaltatec.teacherjournal.ui.profile.presenter.ProfilePresenter;

/**
 * Sets the @Inject fields of a ProfileFragment after it is constructed. The fields are assigned directly,
 * so they must stay non-private.
 */
public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<ProfilePresenter> presenterProvider;

  private final Provider<LocaleManager> localeManagerProvider;

  private ProfileFragment_MembersInjector(Provider<ProfilePresenter> presenterProvider,
      Provider<LocaleManager> localeManagerProvider) {
    this.presenterProvider = presenterProvider;
    this.localeManagerProvider = localeManagerProvider;
  }

  public static MembersInjector<ProfileFragment> create(Provider<ProfilePresenter> presenterProvider,
      Provider<LocaleManager> localeManagerProvider) {
    return new ProfileFragment_MembersInjector(presenterProvider, localeManagerProvider);
  }

  public static void injectPresenter(ProfileFragment instance, ProfilePresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectLocaleManager(ProfileFragment instance, LocaleManager localeManager) {
    instance.localeManager = localeManager;
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    injectPresenter(instance, presenterProvider.get());
    injectLocaleManager(instance, localeManagerProvider.get());
  }
}
