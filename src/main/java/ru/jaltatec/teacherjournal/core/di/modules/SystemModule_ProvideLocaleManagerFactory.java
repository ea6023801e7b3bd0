package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import ru.jaltatec.teacherjournal.core.utils.LanguageRepository;
import ru.jaltatec.teacherjournal.core.utils.LocaleManager;

/**
 * @see SystemModule#provideLocaleManager(LanguageRepository)
 */
@SuppressWarnings("WeakerAccess")
public final class SystemModule_ProvideLocaleManagerFactory implements Factory<LocaleManager> {

  private final SystemModule module;
  private final Provider<LanguageRepository> languageRepositoryProvider;

  private SystemModule_ProvideLocaleManagerFactory(
      SystemModule module,
      Provider<LanguageRepository> languageRepositoryProvider) {
    this.module = module;
    this.languageRepositoryProvider = languageRepositoryProvider;
  }

  @Override
  public LocaleManager get() {
    return provideLocaleManager(module, languageRepositoryProvider.get());
  }

  public static SystemModule_ProvideLocaleManagerFactory create(
      SystemModule module,
      Provider<LanguageRepository> languageRepositoryProvider) {
    return new SystemModule_ProvideLocaleManagerFactory(module, languageRepositoryProvider);
  }

  public static LocaleManager provideLocaleManager(SystemModule instance, LanguageRepository languageRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideLocaleManager(languageRepository));
  }
}
