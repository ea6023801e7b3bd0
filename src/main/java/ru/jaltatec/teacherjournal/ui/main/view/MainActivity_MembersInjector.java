package ru.jaltatec.teacherjournal.ui.main.view;

import android.accounts.AccountManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.core.activity.AccountableActivity_MembersInjector;
import ru.jaltatec.teacherjournal.core.activity.BaseActivity_MembersInjector;
import ru.jaltatec.teacherjournal.core.utils.LocaleManager;
import ru.jaltatec.teacherjournal.ui.main.presenter.MainActivityPresenter;

/**
 * Fills the inherited BaseActivity and AccountableActivity fields, then the screen's presenter.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<LocaleManager> localeManagerProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<MainActivityPresenter> presenterProvider;

  private MainActivity_MembersInjector(Provider<LocaleManager> localeManagerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<MainActivityPresenter> presenterProvider) {
    this.localeManagerProvider = localeManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    BaseActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    AccountableActivity_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  public static MembersInjector<MainActivity> create(Provider<LocaleManager> localeManagerProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<MainActivityPresenter> presenterProvider) {
    return new MainActivity_MembersInjector(localeManagerProvider, accountManagerProvider, presenterProvider);
  }

  public static void injectPresenter(MainActivity instance, MainActivityPresenter presenter) {
    instance.presenter = presenter;
  }
}
