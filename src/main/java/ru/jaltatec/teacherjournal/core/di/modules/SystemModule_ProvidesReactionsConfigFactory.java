package ru.jaltatec.teacherjournal.core.di.modules;

import com.github.pgreze.reactions.ReactionsConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * @see SystemModule#providesReactionsConfig()
 */
@SuppressWarnings("WeakerAccess")
public final class SystemModule_ProvidesReactionsConfigFactory implements Factory<ReactionsConfig> {

  private final SystemModule module;

  private SystemModule_ProvidesReactionsConfigFactory(
      SystemModule module) {
    this.module = module;
  }

  @Override
  public ReactionsConfig get() {
    return providesReactionsConfig(module);
  }

  public static SystemModule_ProvidesReactionsConfigFactory create(
      SystemModule module) {
    return new SystemModule_ProvidesReactionsConfigFactory(module);
  }

  public static ReactionsConfig providesReactionsConfig(SystemModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesReactionsConfig());
  }
}
