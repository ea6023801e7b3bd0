/*
 * Keeps two providers and takes one value from each for every injectMembers call. The values go
 * into the fragment through the two static setters, presenter first and config second. Both
 * setters are public, so either value can be assigned without the providers.
 */
package ru.jaltatec.teacherjournal.ui.important.view;

import dagger.MembersInjector;
import dagger.internal.Provider;

import com.github.pgreze.reactions.ReactionsConfig;
import ru.jaltatec.teacherjournal.ui.important.presenter.ImportantPresenter;

/**
 * Fills the presenter and the reactions config of an existing ImportantFragment; it does not create the
 * fragment.
 */
public final class ImportantFragment_MembersInjector implements MembersInjector<ImportantFragment> {
  private final Provider<ImportantPresenter> presenterProvider;
  private final Provider<ReactionsConfig> configProvider;

  /**
   * The constructor is private, so instances come only from create.
   */
  private ImportantFragment_MembersInjector(Provider<ImportantPresenter> presenterProvider, Provider<ReactionsConfig> configProvider) {
    this.presenterProvider = presenterProvider;
    this.configProvider = configProvider;
  }

  public static MembersInjector<ImportantFragment> create(Provider<ImportantPresenter> presenterProvider, Provider<ReactionsConfig> configProvider) {
    return new ImportantFragment_MembersInjector(presenterProvider, configProvider);
  }

  @Override
  public void injectMembers(ImportantFragment instance) {
    injectPresenter(instance, presenterProvider.get());
    injectConfig(instance, configProvider.get());
  }

  public static void injectPresenter(ImportantFragment instance, ImportantPresenter presenter) {
    // This is a plain field write from the same package, so the fragment's presenter field cannot
    // be private.
    instance.presenter = presenter;
  }

  public static void injectConfig(ImportantFragment instance, ReactionsConfig config) {
    instance.config = config;
  }
}
