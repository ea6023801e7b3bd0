/*
 * Injects an AccountableActivity with two values, each read from its provider when injectMembers
 * runs: the LocaleManager field it inherits from BaseActivity, and its own AccountManager field.
 */
package ru.jaltatec.teacherjournal.core.activity;

import android.accounts.AccountManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.core.utils.LocaleManager;

public final class AccountableActivity_MembersInjector implements MembersInjector<AccountableActivity> {
  private final Provider<LocaleManager> localeManagerProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private AccountableActivity_MembersInjector(Provider<LocaleManager> localeManagerProvider, Provider<AccountManager> accountManagerProvider) {
    this.localeManagerProvider = localeManagerProvider;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public void injectMembers(AccountableActivity instance) {
    // The inherited locale manager is set through BaseActivity_MembersInjector's static setter, so
    // the parent field is assigned in one place. This compiles only because AccountableActivity
    // can be passed as a BaseActivity.
    BaseActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    injectAccountManager(instance, accountManagerProvider.get());
  }

  public static MembersInjector<AccountableActivity> create(Provider<LocaleManager> localeManagerProvider, Provider<AccountManager> accountManagerProvider) {
    return new AccountableActivity_MembersInjector(localeManagerProvider, accountManagerProvider);
  }

  public static void injectAccountManager(AccountableActivity instance, AccountManager accountManager) {
    instance.accountManager = accountManager;
  }
}
