package ru.jaltatec.teacherjournal.core.di.modules;

import android.accounts.AccountManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.core.network.RetryManager;

/**
 * @see SystemModule#provideRetryManager(AccountManager)
 */
@SuppressWarnings("WeakerAccess")
public final class SystemModule_ProvideRetryManagerFactory implements Factory<RetryManager> {

  private final SystemModule module;
  private final Provider<AccountManager> accountManagerProvider;

  private SystemModule_ProvideRetryManagerFactory(
      SystemModule module,
      Provider<AccountManager> accountManagerProvider) {
    this.module = module;
    this.accountManagerProvider = accountManagerProvider;
  }

  @Override
  public RetryManager get() {
    return provideRetryManager(module, accountManagerProvider.get());
  }

  public static SystemModule_ProvideRetryManagerFactory create(
      SystemModule module,
      Provider<AccountManager> accountManagerProvider) {
    return new SystemModule_ProvideRetryManagerFactory(module, accountManagerProvider);
  }

  public static RetryManager provideRetryManager(SystemModule instance, AccountManager accountManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideRetryManager(accountManager));
  }
}
