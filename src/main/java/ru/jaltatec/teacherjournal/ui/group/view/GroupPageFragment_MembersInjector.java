/*
 * Fills two fields of an existing GroupPageFragment. injectMembers takes one GroupPagePresenter
 * and one ReactionsConfig from the providers stored by create, and writes them in that order
 * through injectPresenter and injectConfig. Each static method is a single field assignment that
 * can also be called on its own.
 */
package ru.jaltatec.teacherjournal.ui.group.view;

import dagger.MembersInjector;
import dagger.internal.Provider;

import com.github.pgreze.reactions.ReactionsConfig;
import ru.jaltatec.teacherjournal.ui.group.presenter.GroupPagePresenter;

/**
 * Fills the presenter and the reactions config of an existing GroupPageFragment; it does not create the
 * fragment.
 */
public final class GroupPageFragment_MembersInjector implements MembersInjector<GroupPageFragment> {
  private final Provider<GroupPagePresenter> presenterProvider;
  private final Provider<ReactionsConfig> configProvider;

  private GroupPageFragment_MembersInjector(Provider<GroupPagePresenter> presenterProvider, Provider<ReactionsConfig> configProvider) {
    this.presenterProvider = presenterProvider;
    this.configProvider = configProvider;
  }

  public static MembersInjector<GroupPageFragment> create(Provider<GroupPagePresenter> presenterProvider, Provider<ReactionsConfig> configProvider) {
    return new GroupPageFragment_MembersInjector(presenterProvider, configProvider);
  }

  @Override
  public void injectMembers(GroupPageFragment instance) {
    injectPresenter(instance, presenterProvider.get());
    // The config provider is asked on every injection, just like the presenter provider; the
    // provider's scope decides whether the instance is shared.
    injectConfig(instance, configProvider.get());
  }

  public static void injectPresenter(GroupPageFragment instance, GroupPagePresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectConfig(GroupPageFragment instance, ReactionsConfig config) {
    instance.config = config;
  }
}
