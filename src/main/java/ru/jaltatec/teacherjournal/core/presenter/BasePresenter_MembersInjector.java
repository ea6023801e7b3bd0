/*
 * Sets the accountManager field of an existing BasePresenter from a provider. injectMembers reads
 * one AccountManager per call and assigns it through injectAccountManager, which writes the field
 * directly.
 */
package ru.jaltatec.teacherjournal.core.presenter;

import android.accounts.AccountManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BasePresenter_MembersInjector implements MembersInjector<BasePresenter> {
  private final Provider<AccountManager> accountManagerProvider;

  private BasePresenter_MembersInjector(Provider<AccountManager> accountManagerProvider) {
    this.accountManagerProvider = accountManagerProvider;
  }

  public static MembersInjector<BasePresenter> create(
      Provider<AccountManager> accountManagerProvider) {
    return new BasePresenter_MembersInjector(accountManagerProvider);
  }

  public static void injectAccountManager(BasePresenter instance,
      AccountManager accountManager) {
    instance.accountManager = accountManager;
  }

  @Override
  public void injectMembers(BasePresenter instance) {
    // Injection runs after the presenter is constructed, so its constructor cannot rely on
    // accountManager.
    injectAccountManager(instance, accountManagerProvider.get());
  }
}
