/*
 * Fills three fields of an UploadIntentService from providers: an AccountManager, an
 * UploadRemoteRepository and an UploadManager. create only stores the providers. injectMembers
 * then calls get on each provider and passes the value to a static setter that writes the field
 * directly, so those fields cannot be private. Each static setter can also be called on its own to
 * set one field.
 */
package ru.jaltatec.teacherjournal.core;

import android.accounts.AccountManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.core.network.UploadManager;

public final class UploadIntentService_MembersInjector implements MembersInjector<UploadIntentService> {
  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<UploadRemoteRepository> remoteRepositoryProvider;

  private final Provider<UploadManager> uploadManagerProvider;

  private UploadIntentService_MembersInjector(Provider<AccountManager> accountManagerProvider, Provider<UploadRemoteRepository> remoteRepositoryProvider, Provider<UploadManager> uploadManagerProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
    this.uploadManagerProvider = uploadManagerProvider;
  }

  @Override
  public void injectMembers(UploadIntentService instance) {
    // Providers are read in this order, and only when injection runs. If one get throws, injection
    // stops and the fields after it stay unset.
    injectAccountManager(instance, accountManagerProvider.get());
    injectRemoteRepository(instance, remoteRepositoryProvider.get());
    injectUploadManager(instance, uploadManagerProvider.get());
  }

  public static MembersInjector<UploadIntentService> create(Provider<AccountManager> accountManagerProvider, Provider<UploadRemoteRepository> remoteRepositoryProvider, Provider<UploadManager> uploadManagerProvider) {
    return new UploadIntentService_MembersInjector(accountManagerProvider, remoteRepositoryProvider, uploadManagerProvider);
  }

  public static void injectAccountManager(UploadIntentService instance, AccountManager accountManager) {
    instance.accountManager = accountManager;
  }

  public static void injectRemoteRepository(UploadIntentService instance, UploadRemoteRepository remoteRepository) {
    instance.remoteRepository = remoteRepository;
  }

  public static void injectUploadManager(UploadIntentService instance, UploadManager uploadManager) {
    instance.uploadManager = uploadManager;
  }
}
