package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.ui.profile.unsent.presenter.UnsentFragmentPresenter;
import ru.jaltatec.teacherjournal.ui.profile.unsent.repository.UnsentDataLocalRepository;

/**
 * @see UnsentModule#provideUnsentFragmentPresenter(UnsentDataLocalRepository)
 */
@SuppressWarnings("WeakerAccess")
public final class UnsentModule_ProvideUnsentFragmentPresenterFactory implements Factory<UnsentFragmentPresenter> {

  private final UnsentModule module;
  private final Provider<UnsentDataLocalRepository> repositoryProvider;

  private UnsentModule_ProvideUnsentFragmentPresenterFactory(
      UnsentModule module,
      Provider<UnsentDataLocalRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public UnsentFragmentPresenter get() {
    return provideUnsentFragmentPresenter(module, repositoryProvider.get());
  }

  public static UnsentModule_ProvideUnsentFragmentPresenterFactory create(
      UnsentModule module,
      Provider<UnsentDataLocalRepository> repositoryProvider) {
    return new UnsentModule_ProvideUnsentFragmentPresenterFactory(module, repositoryProvider);
  }

  public static UnsentFragmentPresenter provideUnsentFragmentPresenter(UnsentModule instance, UnsentDataLocalRepository repository) {
    return Preconditions.checkNotNullFromProvides(instance.provideUnsentFragmentPresenter(repository));
  }
}
