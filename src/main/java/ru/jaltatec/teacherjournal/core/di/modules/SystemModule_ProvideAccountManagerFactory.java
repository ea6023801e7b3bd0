package ru.jaltatec.teacherjournal.core.di.modules;

import android.accounts.AccountManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * @see SystemModule#provideAccountManager()
 */
@SuppressWarnings("WeakerAccess")
public final class SystemModule_ProvideAccountManagerFactory implements Factory<AccountManager> {

  private final SystemModule module;

  private SystemModule_ProvideAccountManagerFactory(
      SystemModule module) {
    this.module = module;
  }

  @Override
  public AccountManager get() {
    return provideAccountManager(module);
  }

  public static SystemModule_ProvideAccountManagerFactory create(
      SystemModule module) {
    return new SystemModule_ProvideAccountManagerFactory(module);
  }

  public static AccountManager provideAccountManager(SystemModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAccountManager());
  }
}
