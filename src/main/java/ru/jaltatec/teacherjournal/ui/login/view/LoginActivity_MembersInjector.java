package ru.jaltatec.teacherjournal.ui.login.view;

import dagger.MembersInjector;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.core.activity.BaseActivity_MembersInjector;
import ru.jaltatec.teacherjournal.core.utils.LocaleManager;
import ru.jaltatec.teacherjournal.ui.login.repository.RemoteLoginRepository;

/**
 * Fills the inherited BaseActivity field, then the repository the login presenter is built with.
 */
public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<LocaleManager> localeManagerProvider;

  private final Provider<RemoteLoginRepository> remoteRepositoryProvider;

  private LoginActivity_MembersInjector(Provider<LocaleManager> localeManagerProvider,
      Provider<RemoteLoginRepository> remoteRepositoryProvider) {
    this.localeManagerProvider = localeManagerProvider;
    this.remoteRepositoryProvider = remoteRepositoryProvider;
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    BaseActivity_MembersInjector.injectLocaleManager(instance, localeManagerProvider.get());
    injectRemoteRepository(instance, remoteRepositoryProvider.get());
  }

  public static MembersInjector<LoginActivity> create(Provider<LocaleManager> localeManagerProvider,
      Provider<RemoteLoginRepository> remoteRepositoryProvider) {
    return new LoginActivity_MembersInjector(localeManagerProvider, remoteRepositoryProvider);
  }

  public static void injectRemoteRepository(LoginActivity instance,
      RemoteLoginRepository remoteRepository) {
    instance.remoteRepository = remoteRepository;
  }
}
