/*
 * Adapts CheckPushModule.provideCheckPushPresenter to Factory. create stores the module and the
 * repository provider. get resolves a repository and asks the module for a presenter. The static
 * method performs the module call and null check when a repository is already at hand.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.ui.profile.push_check.presenter.CheckPushPresenter;
import ru.jaltatec.teacherjournal.ui.profile.push_check.repository.CheckPushRepository;

/**
 * @see CheckPushModule#provideCheckPushPresenter(CheckPushRepository)
 */
@SuppressWarnings("WeakerAccess")
public final class CheckPushModule_ProvideCheckPushPresenterFactory implements Factory<CheckPushPresenter> {

  private final CheckPushModule module;
  private final Provider<CheckPushRepository> repositoryProvider;

  private CheckPushModule_ProvideCheckPushPresenterFactory(CheckPushModule module,
      Provider<CheckPushRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CheckPushPresenter get() {
    // Each get builds a new presenter, because the module method constructs one every time;
    // keeping one per scope is left to whatever wraps this factory.
    return provideCheckPushPresenter(module, repositoryProvider.get());
  }

  public static CheckPushModule_ProvideCheckPushPresenterFactory create(CheckPushModule module,
      Provider<CheckPushRepository> repositoryProvider) {
    return new CheckPushModule_ProvideCheckPushPresenterFactory(module, repositoryProvider);
  }

  public static CheckPushPresenter provideCheckPushPresenter(CheckPushModule instance,
      CheckPushRepository repository) {
    // Throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideCheckPushPresenter(repository));
  }
}
