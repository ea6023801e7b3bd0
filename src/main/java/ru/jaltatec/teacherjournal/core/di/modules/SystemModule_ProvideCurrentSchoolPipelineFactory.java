package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.jaltatec.teacherjournal.ui.journal.presenter.CurrentSchoolPipeline;

/**
 * @see SystemModule#provideCurrentSchoolPipeline()
 */
@SuppressWarnings("WeakerAccess")
public final class SystemModule_ProvideCurrentSchoolPipelineFactory implements Factory<CurrentSchoolPipeline> {

  private final SystemModule module;

  private SystemModule_ProvideCurrentSchoolPipelineFactory(
      SystemModule module) {
    this.module = module;
  }

  @Override
  public CurrentSchoolPipeline get() {
    return provideCurrentSchoolPipeline(module);
  }

  public static SystemModule_ProvideCurrentSchoolPipelineFactory create(
      SystemModule module) {
    return new SystemModule_ProvideCurrentSchoolPipelineFactory(module);
  }

  public static CurrentSchoolPipeline provideCurrentSchoolPipeline(SystemModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCurrentSchoolPipeline());
  }
}
