package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.jaltatec.teacherjournal.core.utils.LanguageRepository;

/**
 * @see SystemModule#provideLanguageRepository()
 */
@SuppressWarnings("WeakerAccess")
public final class SystemModule_ProvideLanguageRepositoryFactory implements Factory<LanguageRepository> {

  private final SystemModule module;

  private SystemModule_ProvideLanguageRepositoryFactory(
      SystemModule module) {
    this.module = module;
  }

  @Override
  public LanguageRepository get() {
    return provideLanguageRepository(module);
  }

  public static SystemModule_ProvideLanguageRepositoryFactory create(
      SystemModule module) {
    return new SystemModule_ProvideLanguageRepositoryFactory(module);
  }

  public static LanguageRepository provideLanguageRepository(SystemModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideLanguageRepository());
  }
}
